/*
 * Robolectric tests of the first start. Each empties the database through TestHost.prepare, starts
 * SplashActivity and treats a clickable Play button as the sign that the image import finished.
 * The first lets the import run on real threads, then checks the hidden progress bar and the
 * stored rows, and that Play opens MainActivity and finishes the splash. The second holds the
 * import on a TestScheduler to see Play stay disabled, then releases it and checks Play still
 * works after the music service disconnects.
 */
package com.dallerex.kidsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dallerex.kidsgame.data.ImageDatabaseHolder;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.splash.SplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does, prints what the splash screen shows, then plays. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLoadsTheImagesThenPlayOpensTheCategories() throws Exception {
        TestHost.prepare();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressbar);
        View play = activity.findViewById(R.id.play_button);
        TestHost.await(play::isClickable);
        System.out.println("SplashActivity started: progress bar "
                + (progress.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", Play " + (play.isClickable() ? "clickable" : "not clickable"));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // Every category of the shipped data reached the database.
        assertEquals(5, (int) ImageDatabaseHolder.getImageDao(activity).countByCategory(24)
                .subscribeOn(Schedulers.io()).blockingGet());

        play.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playWaitsForTheImagesAndGoesOnWithoutTheMusicService() throws Exception {
        TestHost.prepare();
        TestScheduler io = new TestScheduler();
        // Every io subscription made while building the activity, the splash import included,
        // lands on this scheduler and waits for triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Reset right after setup so later io work, such as DAO queries, runs on real threads
        // again.
        RxJavaPlugins.reset();
        View play = activity.findViewById(R.id.play_button);
        assertFalse(play.isClickable());
        // Room refuses the main thread, so the held-back insert runs on another one.
        Thread insert = new Thread(io::triggerActions);
        insert.start();
        insert.join();
        TestHost.await(play::isClickable);

        // Disconnecting the service makes the click take the path where no music service is held.
        shadowOf(activity.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        play.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
