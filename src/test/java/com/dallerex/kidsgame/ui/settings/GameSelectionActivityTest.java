/*
 * Opens the mode screen for category 14, presses each button and checks the intent it starts.
 * Easy, Medium and Hard start GameActivity, Multi choice starts MultiChoiceActivity, and Home
 * starts MainActivity in a fresh task. Buttons are found by their label among the siblings of the
 * home button. A last check drops the bound service connection and makes sure that Easy still
 * starts a game.
 */
package com.dallerex.kidsgame.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.ui.game.GameActivity;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.multichoice.MultiChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each mode button opens its game for the chosen category; Home opens the categories anew. */
@RunWith(RobolectricTestRunner.class)
public class GameSelectionActivityTest {

    @Test
    public void modeButtonsOpenTheGamesAndHomeOpensTheCategories() throws Exception {
        TestHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GameSelectionActivity.class).putExtra("category_id", 14);
        // setup runs the activity through its lifecycle up to resumed, so its views exist before
        // they are looked up.
        GameSelectionActivity activity = Robolectric.buildActivity(GameSelectionActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.home_button).getParent();
        // Index i is the level the button should send: Easy 0, Medium 1, Hard 2.
        String[] levels = {"Easy", "Medium", "Hard"};
        for (int i = 0; i < 3; i++) {
            click(root, levels[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(14, started.getIntExtra("category_id", 0));
            // The level is a string extra, "0" to "2", not an int.
            assertEquals(String.valueOf(i), started.getStringExtra("game_level"));
        }
        click(root, "Multi choice");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiChoiceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(14, started.getIntExtra("category_id", 0));

        activity.findViewById(R.id.home_button).performClick();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());

        // A mode still starts after the music service disconnects.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        click(root, "Easy");
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks every button child whose label equals text. An absent label clicks nothing, so the
     * next getNextStartedActivity gives null and the test fails on its getComponent call.
     */
    private static void click(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && text.equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
            }
        }
    }
}
