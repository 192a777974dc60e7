/*
 * Robolectric tests of NetworkMonitor's broadcast path and listeners. A drop is simulated by
 * clearing the active network, sending CONNECTIVITY_ACTION and idling the main looper so the
 * receiver runs. On a resumed GameSelectionActivity the no-internet dialog appears, and its button
 * opens the system settings in a new task. With the screen paused, only hand-added listeners hear
 * the drop, a duplicate add is told once, and resuming offline still shows the dialog.
 */
package com.dallerex.kidsgame.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.ui.settings.GameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dropped connection reaches the resumed screen, whose dialog leads to the settings. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void dropConnection() {
        // A null active network reports no connection; the broadcast makes the monitor re-read it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDroppedConnectionShowsTheDialogWhoseButtonOpensTheSettings() throws Exception {
        TestHost.prepare();
        Robolectric.buildActivity(GameSelectionActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        dropConnection();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // Exactly NEW_TASK: equality fails if any other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags());
    }

    @Test
    public void onlyResumedScreensAreToldAndEachListenerOnce() throws Exception {
        TestHost.prepare();
        // setup then pause leaves the screen not resumed when the drop arrives, so no dialog
        // appears below.
        ActivityController<GameSelectionActivity> screen = Robolectric.buildActivity(GameSelectionActivity.class).setup().pause();
        final NetworkMonitor monitor = ((GuessTheName) app).getNetworkMonitor();
        final List<Boolean> heard = new ArrayList<>();
        // Added twice, told once; removing itself while told does not skip the next listener.
        Callback<NetworkMonitor.ConnectionState> once = new Callback<NetworkMonitor.ConnectionState>() {
            @Override
            public void onChanged(NetworkMonitor.ConnectionState value) {
                heard.add(value.isConnected());
                monitor.removeListener(this);
            }
        };
        monitor.addListener(once);
        monitor.addListener(once);
        monitor.addListener(value -> heard.add(value.isConnected()));
        dropConnection();
        // Two entries: a third would mean the duplicate add was kept, a single one would mean the
        // lambda was skipped.
        assertEquals(Arrays.asList(false, false), heard);
        assertNull(ShadowDialog.getLatestDialog());

        // Coming back while offline shows the dialog.
        screen.resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
