/*
 * Plays the game's audio from one service that clients bind to in the same process: a looping
 * background track, short effect clips, and text turned into speech. Effects duck the background
 * to 0.2 volume and speech pauses it. When a clip ends, its completion listener sets the
 * background back to 0.5 and resumes it from pausePosition if it is not playing. Speech goes
 * through a file: speak() has the engine write a WAV and stores a playback Runnable, and the
 * engine's onDone posts that Runnable to the main thread. Audio focus changes also duck or pause
 * the background.
 */
package com.dallerex.kidsgame.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dallerex.kidsgame.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class MusicService extends Service implements MediaPlayer.OnErrorListener {
    MediaPlayer backgroundPlayer;
    MediaPlayer buttonClickPlayer;
    MediaPlayer rightAnswerPlayer;
    MediaPlayer gameEndPlayer;
    MediaPlayer rightButtonClickPlayer;
    MediaPlayer wrongButtonClickPlayer;
    MediaPlayer wrongAnswerPlayer;
    MediaPlayer speechPlayer;
    private TextToSpeech tts;
    AudioManager audioManager;

    Handler handler;
    private boolean ttsReady;
    private final IBinder binder = new LocalBinder();
    /**
     * Playback offset in ms saved by pauseBackgroundMusic and sought to by resumeBackgroundMusic;
     * it stays 0 until the first pause, so a resume before any pause seeks to the start.
     */
    private int pausePosition = 0;

    /**
     * The WAV file from the latest speak() call; its name is also the utterance id, so onDone
     * plays only this file. If speak runs twice before the first file is done, the first onDone no
     * longer matches and is skipped.
     */
    File speechFile = null;
    /**
     * Plays speechFile. speak() sets it, and the engine's onDone for that file runs it.
     */
    private Runnable speechPlayback;

    /**
     * Shared by all six effect players: restores the ducked background volume and restarts the
     * background only if something paused it, seeking to pausePosition.
     */
    private MediaPlayer.OnCompletionListener effectCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (backgroundPlayer != null) {
                backgroundPlayer.setVolume(0.5f, 0.5f);
            }
            resumeBackgroundMusic();
        }
    };
    /**
     * Runs when a speech clip ends: restores background volume, deletes the WAV just played and
     * resets the player, then resumes the background that speak() paused.
     */
    private MediaPlayer.OnCompletionListener speechCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (speechPlayer != null) {
                if (backgroundPlayer != null) {
                    backgroundPlayer.setVolume(0.5f, 0.5f);
                }
                speechFile.delete();
                speechPlayer.reset();
            }
            resumeBackgroundMusic();
        }
    };

    /**
     * Full gain restores the normal 0.5 volume, full loss pauses and saves the position, and both
     * transient losses duck to 0.2 rather than pause. Any other focus code leaves everything
     * unchanged.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (backgroundPlayer != null) {
                        backgroundPlayer.setVolume(0.5f, 0.5f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    pauseBackgroundMusic();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (backgroundPlayer != null) {
                        backgroundPlayer.setVolume(0.2f, 0.2f);
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient focus on the music stream; later focus changes arrive at
        // audioFocusListener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // MediaPlayer.create returns an already prepared player, so playSound can start() the
        // effect players directly; speechPlayer is built bare because the speech playback sets its
        // data source later.
        backgroundPlayer = MediaPlayer.create(this, R.raw.background_sound);

        buttonClickPlayer = MediaPlayer.create(this, R.raw.button_click);
        rightAnswerPlayer = MediaPlayer.create(this, R.raw.right_answer);
        gameEndPlayer = MediaPlayer.create(this, R.raw.game_end);
        rightButtonClickPlayer = MediaPlayer.create(this, R.raw.right_button_click);
        wrongButtonClickPlayer = MediaPlayer.create(this, R.raw.wrong_button_click);
        wrongAnswerPlayer = MediaPlayer.create(this, R.raw.wrong_answer);
        speechPlayer = new MediaPlayer();

        buttonClickPlayer.setOnCompletionListener(effectCompletionListener);
        rightAnswerPlayer.setOnCompletionListener(effectCompletionListener);
        gameEndPlayer.setOnCompletionListener(effectCompletionListener);
        rightButtonClickPlayer.setOnCompletionListener(effectCompletionListener);
        wrongButtonClickPlayer.setOnCompletionListener(effectCompletionListener);
        wrongAnswerPlayer.setOnCompletionListener(effectCompletionListener);

        speechPlayer.setOnCompletionListener(speechCompletionListener);
        backgroundPlayer.setOnErrorListener(MusicService.this);

        if (backgroundPlayer != null) {
            backgroundPlayer.setLooping(true);
            backgroundPlayer.setVolume(0.5f, 0.5f);
            backgroundPlayer.start();
        }
        // Replaces the listener set above: it delegates to onError, which releases the background
        // player, and returns true so the error counts as handled.
        backgroundPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                MusicService.this.onError(backgroundPlayer, what, extra);
                return true;
            }
        });

        // The engine initialises asynchronously; onInit sets US English only on success.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsReady = true;
                    tts.setLanguage(Locale.US);
                } else {
                    new IllegalStateException("Unable to initialize Text to Speech engine").printStackTrace();
                }
            }
        });
        // The engine reports from its own thread once a file is fully written; the latest file is
        // then played on the main thread.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (speechFile.getName().equals(utteranceId)) {
                            speechPlayback.run();
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
        // Created on the thread running onCreate, which for a Service is the main thread, so the
        // Runnables posted from onDone run there.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is stopped, released and nulled; the finally nulls the field even if stop or
        // release throws, so later null checks skip a released player.
        audioManager.abandonAudioFocus(audioFocusListener);
        if (backgroundPlayer != null) {
            try {
                backgroundPlayer.stop();
                backgroundPlayer.release();
            } finally {
                backgroundPlayer = null;
            }
        }
        if (buttonClickPlayer != null) {
            try {
                buttonClickPlayer.stop();
                buttonClickPlayer.release();
            } finally {
                buttonClickPlayer = null;
            }
        }
        if (rightAnswerPlayer != null) {
            try {
                rightAnswerPlayer.stop();
                rightAnswerPlayer.release();
            } finally {
                rightAnswerPlayer = null;
            }
        }
        if (gameEndPlayer != null) {
            try {
                gameEndPlayer.stop();
                gameEndPlayer.release();
            } finally {
                gameEndPlayer = null;
            }
        }
        if (rightButtonClickPlayer != null) {
            try {
                rightButtonClickPlayer.stop();
                rightButtonClickPlayer.release();
            } finally {
                rightButtonClickPlayer = null;
            }
        }
        if (wrongButtonClickPlayer != null) {
            try {
                wrongButtonClickPlayer.stop();
                wrongButtonClickPlayer.release();
            } finally {
                wrongButtonClickPlayer = null;
            }
        }
        if (wrongAnswerPlayer != null) {
            try {
                wrongAnswerPlayer.stop();
                wrongAnswerPlayer.release();
            } finally {
                wrongAnswerPlayer = null;
            }
        }
        if (speechPlayer != null) {
            try {
                speechPlayer.stop();
                speechPlayer.release();
            } finally {
                speechPlayer = null;
            }
        }
        if (tts != null) {
            tts.shutdown();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Shows a toast, then releases and nulls the background player so pause, resume and the
        // focus listener skip it from then on.
        Toast.makeText(this, "music player failed", Toast.LENGTH_SHORT).show();
        if (backgroundPlayer != null) {
            try {
                backgroundPlayer.stop();
                backgroundPlayer.release();
            } finally {
                backgroundPlayer = null;
            }
        }
        return false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (backgroundPlayer != null) {
            backgroundPlayer.start();
        }
        // Each start command restarts the background if it exists; START_STICKY asks the system to
        // recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Returned from onBind so clients in the same process get this service instance and call its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public void resumeBackgroundMusic() {
        if (backgroundPlayer != null && !backgroundPlayer.isPlaying()) {
            // Seeks to the offset saved by the last pause; if no pause has happened, that offset
            // is 0.
            backgroundPlayer.seekTo(pausePosition);
            backgroundPlayer.start();
        }
    }

    public void pauseBackgroundMusic() {
        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
            backgroundPlayer.pause();
            // The position is read after pausing so the saved value matches where playback
            // stopped.
            pausePosition = backgroundPlayer.getCurrentPosition();
        }

    }


    /**
     * Pauses the background first. For non-empty text and mounted external storage, it then has
     * the engine write a WAV under Music/Guess Photo and stores the Runnable that plays it.
     * Nothing plays here: onDone runs speechPlayback once the engine finishes the file.
     */
    public void speak(String text) {
        pauseBackgroundMusic();
        if (!TextUtils.isEmpty(text)) {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "Guess Photo";
                    // Create the storage directory if it does not exist
                    File mediaStorageDir = new File(path);
                    mediaStorageDir.mkdirs();

                    // The name doubles as the utterance id; for text "cat" and a time of 12345 ms
                    // it is cat12345.wav, so repeats of the same text get distinct files.
                    speechFile = new File(mediaStorageDir, text + System.currentTimeMillis() + ".wav");
                    speechFile.setReadable(true);
                    speechFile.setWritable(true);
                    // API 21 and later take the File and the utterance id directly; older versions
                    // take the id in a params map, along with the absolute path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.synthesizeToFile(text, null, speechFile, speechFile.getName());
                    } else {
                        tts.synthesizeToFile(text, new HashMap<>(Collections.singletonMap(
                                TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speechFile.getName())),
                                speechFile.getAbsolutePath());
                    }

                    // synthesizeToFile returns before the file is written, so this runs when the
                    // engine reports the file done.
                    speechPlayback = new Runnable() {
                        @Override
                        public void run() {
                            // Each playback replaces the previous speech player with a fresh one,
                            // releasing the old one first.
                            if (speechPlayer != null) {
                                speechPlayer.release();
                            }
                            speechPlayer = new MediaPlayer();
                            speechPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            speechPlayer.setVolume(1f, 1f);
                            // The stream closes after prepare and start; a descriptor data source
                            // may be closed once setDataSource has returned.
                            try (FileInputStream speechInput = new FileInputStream(speechFile)) {
                                speechPlayer.setDataSource(speechInput.getFD());
                                speechPlayer.prepare();
                                speechPlayer.start();
                                speechPlayer.setOnCompletionListener(speechCompletionListener);
                            } catch (IOException e) {
                                e.printStackTrace();
                                speechFile.delete();
                                resumeBackgroundMusic();
                            }
                        }
                    };
                    Log.d("AAA", "Text Played");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Ducks the background to 0.2 and starts the chosen clip; effectCompletionListener restores
     * 0.5 when the clip ends. For Background no clip plays, so the background only ducks.
     */
    public void playSound(SoundType soundType) {
        if (backgroundPlayer != null) {
            backgroundPlayer.setVolume(0.2f, 0.2f);
        }
        switch (soundType) {
            case Background:
                break;
            case Button_click:
                // A clip already playing is rewound to 0 and restarted, so rapid taps replay it
                // from the start instead of being ignored.
                if (!buttonClickPlayer.isPlaying()) {
                    buttonClickPlayer.start();
                } else {
                    buttonClickPlayer.seekTo(0);
                    buttonClickPlayer.start();
                }
                break;
            case Right_answer:
                if (!rightAnswerPlayer.isPlaying()) {
                    rightAnswerPlayer.start();
                } else {
                    rightAnswerPlayer.seekTo(0);
                    rightAnswerPlayer.start();
                }
                break;
            case Wrong_answer:
                if (!wrongAnswerPlayer.isPlaying()) {
                    wrongAnswerPlayer.start();
                } else {
                    wrongAnswerPlayer.seekTo(0);
                    wrongAnswerPlayer.start();
                }
                break;
            case Game_end:
                if (!gameEndPlayer.isPlaying()) {
                    gameEndPlayer.start();
                } else {
                    gameEndPlayer.seekTo(0);
                    gameEndPlayer.start();
                }
                break;
            case Right_button_click:
                if (!rightButtonClickPlayer.isPlaying()) {
                    rightButtonClickPlayer.start();
                } else {
                    rightButtonClickPlayer.seekTo(0);
                    rightButtonClickPlayer.start();
                }
                break;
            case Wrong_button_click:
                if (!wrongButtonClickPlayer.isPlaying()) {
                    wrongButtonClickPlayer.start();
                } else {
                    wrongButtonClickPlayer.seekTo(0);
                    wrongButtonClickPlayer.start();
                }
                break;
        }
    }

    /**
     * One constant for each effect player that playSound starts, plus Background, for which
     * playSound only lowers the background volume.
     */
    public enum SoundType {
        Background,
        Button_click,
        Right_answer,
        Wrong_answer,
        Game_end,
        Right_button_click,
        Wrong_button_click
    }

}
