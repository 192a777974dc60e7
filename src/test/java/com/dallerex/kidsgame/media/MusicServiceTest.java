/*
 * Robolectric tests of MusicService through its package-visible players and audio manager.
 * Background music loops at 0.5 volume, drops to 0.2 during an effect or duckable focus loss, and
 * stops on a full loss. Speech is synthesised to a wav, with music paused. The wav plays only
 * after the engine's done callback and is deleted when playback ends. After a background player
 * error, effects and speech keep working.
 */
package com.dallerex.kidsgame.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;

import com.dallerex.kidsgame.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The music service as the screens bind it: background music, effects, audio focus and speech. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Test
    public void musicLoopsDucksForEffectsAndFollowsAudioFocus() throws Exception {
        MusicService music = TestHost.prepare();
        ShadowMediaPlayer background = shadowOf(music.backgroundPlayer);
        assertTrue(music.backgroundPlayer.isLooping());
        assertTrue(music.backgroundPlayer.isPlaying());
        assertEquals(0.5f, background.getLeftVolume(), 0f);

        music.playSound(MusicService.SoundType.Button_click);
        assertTrue(music.buttonClickPlayer.isPlaying());
        assertEquals(0.2f, background.getLeftVolume(), 0f);
        // The 100 ms idle matches the length TestHost gives every source, so the click ends and
        // the music returns to 0.5.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(music.buttonClickPlayer.isPlaying());
        assertEquals(0.5f, background.getLeftVolume(), 0f);

        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(music.audioManager).getLastAudioFocusRequest().listener;
        // A duckable transient loss uses the same 0.2 level as an effect, and regaining focus
        // restores 0.5; a full loss stops playback instead of lowering it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, background.getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(0.5f, background.getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(music.backgroundPlayer.isPlaying());
    }

    @Test
    public void speakSynthesisesAWavAndPlaysItOnceTheEngineHasWrittenIt() throws Exception {
        MusicService music = TestHost.prepare();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The service builds its TextToSpeech when prepare creates it, so the latest shadow
        // instance is the service's.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        music.speak("Apple");
        assertFalse(music.backgroundPlayer.isPlaying());
        assertEquals("Apple", tts.getLastSynthesizeToFileText());
        File wav = tts.getLastSynthesizeToFile();
        assertTrue(wav.getName().endsWith(".wav") && wav.exists());

        // A slow engine: nothing plays until it reports the file written.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(wav.exists());
        assertFalse(music.backgroundPlayer.isPlaying());
        // Calling onDone with the wav's name as utterance id plays the engine's part of reporting
        // the file written.
        tts.getUtteranceProgressListener().onDone(wav.getName());
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music.speechPlayer).getState());
        // Once the 100 ms clip ends the wav is deleted and the music resumes.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(wav.exists());
        assertTrue(music.backgroundPlayer.isPlaying());
    }

    @Test
    public void effectsAndSpeechGoOnAfterTheMusicFails() throws Exception {
        MusicService music = TestHost.prepare();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // After this error the service drops its background player; the field is package-visible,
        // so the test reads the null directly.
        shadowOf(music.backgroundPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNull(music.backgroundPlayer);

        music.playSound(MusicService.SoundType.Wrong_answer);
        assertTrue(music.wrongAnswerPlayer.isPlaying());
        music.speak("Apple");
        File wav = tts.getLastSynthesizeToFile();
        tts.getUtteranceProgressListener().onDone(wav.getName());
        // 200 ms covers the 100 ms speech clip; the wav is still removed although no music is left
        // to resume.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(wav.exists());
    }
}
