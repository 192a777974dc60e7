/*
 * Checks that a start after the images were loaded once calls the ready listener at once and
 * inserts nothing. The images_loaded preference is set first and io work goes to one shared
 * thread. The category 1 count is read last, on that thread. restoreSchedulers resets the RxJava
 * hooks after each test.
 */
package com.dallerex.kidsgame.ui.splash;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.data.ImageDatabaseHolder;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashViewModelTest {

    @After
    public void restoreSchedulers() {
        // The reset keeps the single-thread io hook from reaching other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void laterStartIsReadyAtOnceWithoutInserting() throws Exception {
        TestHost.prepare();
        // io work runs on one thread, so an insert started by the view model would end before the count.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.single());
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putBoolean("images_loaded", true).commit();
        ImageDao dao = ImageDatabaseHolder.getImageDao(app);
        int[] ready = {0};

        new SplashViewModel(app.getAssets(), preferences, dao).setOnReadyListener(() -> ready[0]++);
        // The count is already 1 right after the listener is set, so the call happens during
        // setOnReadyListener, not later.
        assertEquals(1, ready[0]);
        assertEquals(0, (int) dao.countByCategory(1).subscribeOn(Schedulers.io()).blockingGet());
    }
}
