/*
 * Plays GameActivity end to end under Robolectric. It is launched with the "category_id" and
 * "game_level" extras and runs over the shipped image data. start() prepares the music service,
 * storage and database, then waits until the view model has a level loaded. The tests tap keys by
 * reading the keyboard RecyclerView's rendered children and move the paused main looper forward
 * with idle() so that delays, animations and dialogs run. Answers are read back through tiles(),
 * speech through the TextToSpeech shadow, and the end of a stage through the next started
 * activity.
 */
package com.dallerex.kidsgame.ui.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.game.adapter.AnswerAdapter;
import com.dallerex.kidsgame.ui.game.adapter.LetterTile;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.result.ResultActivity;


import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Plays the spelling game as GameSelectionActivity starts it, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void stageOfPicturesRetriesAWrongAnswerAndEndsInTheResults() throws Exception {
        // Category 5 at game level "0" shows a picture question on the easiest setting, so two
        // letters start out revealed.
        GameActivity activity = start(5, "0");
        String word = activity.viewModel.getLevel().getWord().toUpperCase();
        assertEquals(View.VISIBLE, activity.questionImage.getVisibility());
        assertEquals(View.GONE, activity.questionText.getVisibility());
        // Easy reveals two letters; the keyboard holds the word's letters plus decoys.
        assertEquals(word.substring(0, 2) + "___", tiles(activity).substring(0, 5));
        assertEquals(12, visibleKeys(activity));

        // Taps the right third letter, then fills the remaining tiles from the first shown keys
        // whatever their letter. With this data that gives a wrong answer.
        tap(activity, word.charAt(2), false);
        while (!activity.viewModel.isAnswerComplete()) {
            tap(activity, '?', false);
        }
        // One second lets the answer check run and the result panel appear.
        idle(1000);
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        assertEquals("Try again", activity.resultButton.getText().toString());
        // Try again replays the same level: the panel hides, the tiles go back to the two revealed
        // letters, and all 12 keys show again.
        activity.resultButton.performClick();
        idle(300);
        assertEquals(View.GONE, activity.resultLayout.getVisibility());
        assertEquals(word.substring(0, 2) + "___", tiles(activity).substring(0, 5));
        assertEquals(12, visibleKeys(activity));

        // Each level is typed by tapping the uppercase key for the letter at getNextPosition.
        // Level 1 is still the word that was retried.
        for (int level = 1; ; level++) {
            String current = activity.viewModel.getLevel().getWord();
            while (!activity.viewModel.isAnswerComplete()) {
                tap(activity, Character.toUpperCase(current.charAt(activity.viewModel.getNextPosition())), true);
            }
            // The last tap's own 300 ms idle is enough for the stage to end, so no further idle
            // follows the break.
            if (level == 5) {
                break;
            }
            idle(1000);
            assertEquals("Next level", activity.resultButton.getText().toString());
            assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
            // The result step speaks the solved word, read back from the TextToSpeech shadow.
            assertEquals(current, spoken());
            activity.resultButton.performClick();
            String indicator = "Level " + (level + 1) + "/5";
            // The next level loads asynchronously, so the test waits for the indicator text
            // instead of idling a fixed time.
            TestHost.await(() -> indicator.equals(activity.levelText.getText().toString()));
            // Flushes the interstitial shown at 60% of the stage.
            idle(0);
        }
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The retried first level still counts as answered, so the stage reports 5 answers out of
        // 5 questions.
        assertEquals(5, result.getIntExtra("total_questions", 0));
        assertEquals(5, result.getIntExtra("answers", 0));
        // The first FirebasePerformance log line names the stage's trace.
        assertTrue(ShadowLog.getLogsForTag("FirebasePerformance").get(0).msg.startsWith("Typing_game_trace"));
    }

    @Test
    public void clearSkipPlayAndHomeButtons() throws Exception {
        // Category 4 at level "1" is the colour category: the question text's background is the
        // colour parsed from the image path.
        GameActivity activity = start(4, "1");
        String word = activity.viewModel.getLevel().getWord();
        assertEquals(Color.parseColor(activity.viewModel.getLevel().getImagePath()),
                ((ColorDrawable) activity.questionText.getBackground()).getColor());
        // At level "1" one letter is revealed, so this taps the second letter and the tiles then
        // show the first two.
        tap(activity, Character.toUpperCase(word.charAt(1)), true);
        assertEquals(word.substring(0, 2).toUpperCase(), tiles(activity).substring(0, 2));
        // Clear removes the typed letter but keeps the revealed one, giving a letter and "_", with
        // all 12 keys visible again.
        activity.clearButton.performClick();
        idle(0);
        assertEquals(word.substring(0, 1).toUpperCase() + "_", tiles(activity).substring(0, 2));
        assertEquals(12, visibleKeys(activity));

        // Play speaks the current word; 100 ms gives the speech time to be synthesized.
        activity.playButton.performClick();
        idle(100);
        assertEquals(word, spoken());

        // Four skips go from level 1 to level 5, each waiting for the indicator because loading is
        // asynchronous.
        for (int level = 2; level <= 5; level++) {
            activity.skipButton.performClick();
            String indicator = "Level " + level + "/5";
            TestHost.await(() -> indicator.equals(activity.levelText.getText().toString()));
        }
        // After four skips the button is disabled. A fifth click leaves the level at 5 and the
        // activity running.
        assertFalse(activity.skipButton.isEnabled());
        activity.skipButton.performClick();
        idle(1000);
        assertEquals(5, activity.viewModel.getCurrentLevel());
        assertFalse(activity.isFinishing());

        ((ViewGroup) activity.levelText.getParent()).getChildAt(0).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void hintShowsTheAdThenRevealsAndChecksTheAnswer() throws Exception {
        // Category 3 shows its word itself as question text.
        GameActivity digits = start(3, "0");
        assertEquals(digits.viewModel.getLevel().getWord(), digits.questionText.getText().toString());
        GameActivity activity = start(5, "0");
        String word = activity.viewModel.getLevel().getWord().toUpperCase();
        // Types from the third letter up to, but not including, the last, leaving one empty tile
        // for the hint to fill.
        for (int i = 2; i < word.length() - 1; i++) {
            tap(activity, word.charAt(i), true);
        }
        assertTrue(activity.hintButton.isEnabled());
        // The hint opens a dialog. Its OK button leads to the reveal that fills the last tile.
        activity.hintButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_button).performClick();
        idle(0);
        assertEquals(word, tiles(activity));
        // Two seconds covers the automatic check of the completed answer and the result panel.
        idle(2000);
        assertEquals("Next level", activity.resultButton.getText().toString());
        assertEquals(activity.viewModel.getLevel().getWord(), spoken());
    }

    @Test
    public void aTileRecycledFromTheGapBetweenWordsShowsAgain() {
        // Binds one holder first to a space tile, then to a letter tile, as recycling would.
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter adapter = new AnswerAdapter(app, Arrays.asList(new LetterTile(' '), new LetterTile('C')));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        // A space tile is bound invisible. Rebinding to a letter must make it visible again, so
        // each bind has to set visibility.
        assertEquals(View.INVISIBLE, holder.itemView.getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    private static GameActivity start(int category, String gameLevel) throws Exception {
        // Robolectric doubles a looping player's pending events on every loop, so the music
        // must not loop while the clock advances.
        Field music = MusicService.class.getDeclaredField("backgroundPlayer");
        music.setAccessible(true);
        ((MediaPlayer) music.get(TestHost.prepare())).setLooping(false);
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage permissions and reports external storage as mounted before the activity
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The database is filled before the activity is built, so its first query finds the
        // images.
        TestHost.insert(TestHost.shippedImages());
        Intent intent = new Intent(app, GameActivity.class)
                .putExtra("category_id", category).putExtra("game_level", gameLevel);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // After the level loads, idle(0) runs the posted UI updates so the views show it.
        TestHost.await(() -> activity.viewModel.isLevelLoaded());
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Moves the paused main looper forward by the given time and runs everything due by then.
        // idle(0) runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first shown key with (or, when same is false, without) the letter and lets it fly. */
    private static void tap(GameActivity activity, char letter, boolean same) {
        RecyclerView keys = activity.keyboardRecyclerView;
        for (int i = 0; i < keys.getChildCount(); i++) {
            View key = keys.getChildAt(i);
            String text = ((TextView) key.findViewById(R.id.key_text)).getText().toString();
            if (key.findViewById(R.id.key_cardView).getVisibility() == View.VISIBLE
                    && text.equals(String.valueOf(letter)) == same) {
                key.performClick();
                // 300 ms lets the tapped letter's flight finish before the next tap or check.
                idle(300);
                return;
            }
        }
        // Fails when no shown key matches, for example when that letter's key has already been
        // used.
        throw new AssertionError("no key for " + letter);
    }

    /**
     * Counts keys whose card is visible; keys that have been used are hidden, so 12 means none is
     * used.
     */
    private static int visibleKeys(GameActivity activity) {
        int count = 0;
        RecyclerView keys = activity.keyboardRecyclerView;
        for (int i = 0; i < keys.getChildCount(); i++) {
            count += keys.getChildAt(i).findViewById(R.id.key_cardView).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    /** The answer tiles as shown, "_" for an empty one. */
    private static String tiles(GameActivity activity) {
        StringBuilder shown = new StringBuilder();
        RecyclerView answers = activity.answerRecyclerView;
        for (int i = 0; i < answers.getChildCount(); i++) {
            CharSequence text = ((TextView) answers.getChildAt(i).findViewById(R.id.key_text)).getText();
            shown.append(text.length() == 0 ? "_" : text);
        }
        return shown.toString();
    }

    private static String spoken() {
        // Reads the text that the most recent TextToSpeech instance last synthesized to a file.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFileText();
    }
}
