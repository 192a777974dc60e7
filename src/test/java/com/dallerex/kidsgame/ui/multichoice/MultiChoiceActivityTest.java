/*
 * Drives MultiChoiceActivity over the shipped data on an 800dp-high screen, finding choices by
 * reading the text of the choice list's children. The first test plays category 1 through a wrong
 * tap, a right tap, a skip and three right taps. It checks the sound players and the level text,
 * then the ResultActivity intent. The second test checks that picture and colour categories show
 * the question as an image or as coloured text.
 */
package com.dallerex.kidsgame.ui.multichoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.result.ResultActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The quiz as GameSelectionActivity opens it, over the shipped data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MultiChoiceActivityTest {

    @Test
    public void lettersQuizAnswersWrongRightAndSkipsToTheResult() throws Exception {
        MusicService music = TestHost.prepare();
        TestHost.insert(TestHost.shippedImages());
        MultiChoiceActivity activity = start(1);
        TextView level = activity.findViewById(R.id.level_text);
        TextView question = activity.findViewById(R.id.question_text);
        RecyclerView choices = activity.findViewById(R.id.choice_recycler_view);
        // The first question loads asynchronously, so the test waits for the level text.
        TestHost.await(() -> "Level 1/5".contentEquals(level.getText()));
        assertEquals(View.VISIBLE, question.getVisibility());
        // In category 1 the question text equals the right choice's text, which is how the answer
        // is found.
        String answer = question.getText().toString();

        List<String> others = words(choices);
        // remove returning true shows the answer is among the four choices, and the three left are
        // wrong.
        assertTrue(others.remove(answer));
        tap(choices, others.get(0));
        // A wrong tap plays the wrong-answer sound and keeps the quiz on level 1.
        TestHost.await(() -> player(music, "wrongAnswerPlayer").isPlaying());
        assertEquals("Level 1/5", level.getText().toString());

        tap(choices, answer);
        TestHost.await(() -> "Level 2/5".contentEquals(level.getText()));
        // A right tap moves on to level 2 and plays the right-answer sound.
        assertTrue(player(music, "rightAnswerPlayer").isPlaying());

        // Level 2 is skipped, so 4 of the 5 levels end up answered.
        activity.findViewById(R.id.skip_button).performClick();
        for (int n = 3; n <= 5; n++) {
            String shown = "Level " + n + "/5";
            TestHost.await(() -> shown.contentEquals(level.getText()));
            tap(choices, question.getText().toString());
        }
        // The stage ends asynchronously after the last answer, so the test waits for finishing.
        TestHost.await(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("total_questions", 0));
        // Levels 1, 3, 4 and 5 count. The earlier wrong tap did not cost level 1, because it was
        // then answered right.
        assertEquals(4, result.getIntExtra("answers", 0));
    }

    @Test
    public void picturesAndColoursAreShownByCategory() throws Exception {
        TestHost.prepare();
        TestHost.insert(TestHost.shippedImages());
        // Category 24 shows its question as a picture, with the question text hidden.
        MultiChoiceActivity pictures = start(24);
        ImageView image = pictures.findViewById(R.id.question_image);
        TestHost.await(() -> image.getDrawable() != null);
        assertEquals(View.GONE, pictures.findViewById(R.id.question_text).getVisibility());

        MultiChoiceActivity colours = start(4);
        TextView question = colours.findViewById(R.id.question_text);
        TestHost.await(() -> question.getBackground() instanceof ColorDrawable);
        // The first level image's path parses as the colour that the question background must
        // have.
        Image answer = ViewModelProviders.of(colours).get(MultiChoiceViewModel.class).getLevelImages().get(0);
        assertEquals(Color.parseColor(answer.getImagePath()), ((ColorDrawable) question.getBackground()).getColor());
        assertEquals(View.GONE, colours.findViewById(R.id.question_image).getVisibility());
    }

    private static MultiChoiceActivity start(int categoryId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MultiChoiceActivity.class).putExtra("category_id", categoryId);
        return Robolectric.buildActivity(MultiChoiceActivity.class, intent).setup().get();
    }

    /** The four words listed, each once. */
    private static List<String> words(RecyclerView choices) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) {
            words.add(((TextView) choices.getChildAt(i).findViewById(R.id.key_text)).getText().toString());
        }
        // Together these mean exactly four children and no repeated word.
        assertEquals(4, new HashSet<>(words).size());
        assertEquals(4, words.size());
        return words;
    }

    private static void tap(RecyclerView choices, String word) {
        // Relies on words() reading the children in order, so a word's index is also its child's
        // index.
        choices.getChildAt(words(choices).indexOf(word)).performClick();
    }

    private static MediaPlayer player(MusicService music, String name) {
        // Reads a private MediaPlayer field by name, so renaming the field in MusicService breaks
        // this lookup.
        return ReflectionHelpers.getField(music, name);
    }
}
