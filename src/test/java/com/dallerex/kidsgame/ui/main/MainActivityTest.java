/*
 * Starts MainActivity under Robolectric and checks the category list, the background music and
 * what a row tap starts. Rows alternate between two background colours. The activity binds
 * MusicService, whose background player must be playing. While online, a tap starts
 * GameSelectionActivity with the row's category id. With the active network set to null, the same
 * tap starts nothing and shows a dialog instead.
 */
package com.dallerex.kidsgame.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.settings.GameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The category list, a tap online and offline, and the music it binds. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheCategoriesAndATapOpensGameSelectionOrTheNoInternetDialog() throws Exception {
        // prepare() returns the MusicService instance whose player is inspected below.
        MusicService music = TestHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.category_list);
        // There are 26 categories, and the first row is titled Capital Alphabets.
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("Capital Alphabets", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Row 0 uses list_background_2 and row 1 uses list_background_1, so the colours alternate
        // starting with the second.
        assertEquals(ContextCompat.getColor(app, R.color.list_background_2),
                ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app, R.color.list_background_1),
                ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // The bound service plays the background music.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // The player is a private field, so it is read by reflection.
        Field background = MusicService.class.getDeclaredField("backgroundPlayer");
        background.setAccessible(true);
        assertTrue(((MediaPlayer) background.get(music)).isPlaying());

        // The fourth row is Phonics, whose id is 14, not its position.
        list.getChildAt(3).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameSelectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(14, started.getIntExtra("category_id", 0));
        // A tap goes on after the music service disconnects.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        list.getChildAt(3).performClick();
        assertEquals(GameSelectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A null active network counts as offline: the tap starts no activity and the latest
        // dialog is showing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.getChildAt(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
