/*
 * Opens the result screen for 2 right answers out of 3 and checks its texts, the game-end sound
 * and where each button leads. start builds the activity and sets app, which the other helpers
 * read, so it must run first. click presses buttons by label. assertMainActivityOpened takes the
 * next started activity and checks that it is MainActivity opening a fresh task. installApp
 * registers a fake activity so that one kind of intent resolves. The ad stubs post their callbacks
 * on the main looper, so the Home path needs a looper idle before MainActivity starts.
 */
package com.dallerex.kidsgame.ui.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** The score, the end sound, the way home through the interstitial, and Rate / Share / Contact. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private Application app;

    private ResultActivity start() {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ResultActivity.class).putExtra("total_questions", 3).putExtra("answers", 2);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(ResultActivity activity, String text) {
        // The buttons are siblings of the total_answers view, and every one whose label equals
        // text is clicked. An absent label clicks nothing, so the next getNextStartedActivity
        // gives null.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.total_answers).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && text.equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
            }
        }
    }

    private void assertMainActivityOpened() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must match exactly, so a start with any extra flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    private void installApp(String pkg, String action, String scheme) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // Action, default category and scheme together let an implicit intent with that action and
        // a URI of that scheme resolve to the fake activity.
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void showsTheScoreAndItsButtonsLeadHomeThroughTheAdAndSendTheirIntents() throws Exception {
        MusicService music = TestHost.prepare();
        ResultActivity activity = start();
        assertEquals("3", text(activity, R.id.total_answers));
        assertEquals("2", text(activity, R.id.correct_answers));
        // 2 of 3 truncates to 66.
        assertEquals("66%", text(activity, R.id.result_percentage));
        // The player sits in a private field of the service that prepare returns, so it is read by
        // reflection.
        Field gameEnd = MusicService.class.getDeclaredField("gameEndPlayer");
        gameEnd.setAccessible(true);
        assertTrue(((MediaPlayer) gameEnd.get(music)).isPlaying());

        // The interstitial is loaded: Home shows it, and its close opens the categories.
        click(activity, "Home");
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertMainActivityOpened();

        click(activity, "Rate");
        // Without checkActivities every start is recorded whether or not an app resolves it, so
        // the store URI shows up here.
        assertEquals("market://details?id=com.dallerex.kidsgame", shadowOf(app).getNextStartedActivity().getDataString());

        click(activity, "Share");
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        installApp("org.example.mail", Intent.ACTION_SENDTO, "mailto");
        click(activity, "Contact");
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto:", contact.getDataString());
        assertArrayEquals(new String[]{"support@example.com"}, contact.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void withoutAReadyAdOrAMatchingAppTheButtonsFallBack() throws Exception {
        TestHost.prepare();
        ResultActivity activity = start();
        // The interstitial is out, so it is not ready.
        ((GuessTheName) app).showInterstitialAd();
        click(activity, "Back to menu");
        assertMainActivityOpened();
        // Back also leads home, and it finishes the result screen.
        activity.onBackPressed();
        assertMainActivityOpened();
        assertTrue(activity.isFinishing());

        // No mail app: Contact starts nothing. No store app: Rate opens the store's web page.
        shadowOf(app).checkActivities(true);
        click(activity, "Contact");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only an http handler is installed, so of the two links only the web page can open.
        installApp("org.example.browser", Intent.ACTION_VIEW, "http");
        click(activity, "Rate");
        assertEquals("http://play.google.com/store/apps/details?id=com.dallerex.kidsgame",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
