package com.dallerex.kidsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as its launcher does and prints what the splash screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashComesUp() throws Exception {
        // Robolectric plays a sound only when told how long it lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Robolectric hands bindService a binder only when told which one.
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.onBind(new Intent(app, MusicService.class)));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressbar);
        View play = activity.findViewById(R.id.play_button);
        for (int i = 0; i < 200 && !play.isClickable(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("SplashActivity started: progress bar "
                + (progress.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", Play " + (play.isClickable() ? "clickable" : "not clickable"));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertTrue(play.isClickable());
    }
}
