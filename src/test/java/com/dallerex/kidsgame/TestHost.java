/*
 * Shared Robolectric setup for the app's tests. prepare runs first in each test. It gives every
 * media source a playable length, empties the process-wide Room database reached by reflection,
 * and registers a created MusicService so bindService calls connect to it. The other helpers read
 * the shipped images, insert through the DAO, and poll the main looper until a condition holds.
 * Database work runs on io threads because Room rejects the main thread.
 */
package com.dallerex.kidsgame;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.room.RoomDatabase;

import com.dallerex.kidsgame.data.AssetImageSource;
import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.data.ImageDatabaseHolder;
import com.dallerex.kidsgame.media.MusicService;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What Robolectric, the host, needs before the app's screens run: sound lengths and the music binder. */
public final class TestHost {
    private TestHost() {
    }

    /**
     * Gives every sound a length, empties the database that an earlier test filled (the app keeps
     * one for the whole process) and binds MusicService.
     */
    public static MusicService prepare() throws Exception {
        // Every source gets a 100 ms duration with no preparation delay, so sounds start and end
        // in tests that idle the looper for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The field is private, hence reflection; get(null) works because it is static.
        Field database = ImageDatabaseHolder.class.getDeclaredField("database");
        database.setAccessible(true);
        RoomDatabase images = (RoomDatabase) database.get(null);
        Completable.fromAction(images::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService to this component receives this binder, so activities and tests share
        // one MusicService instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.onBind(new Intent(app, MusicService.class)));
        return music;
    }

    /** The images of assets/json, as the splash screen reads them on the first start. */
    public static List<Image> shippedImages() {
        return new AssetImageSource(RuntimeEnvironment.getApplication().getAssets()).toList().blockingGet();
    }

    /** Inserts through the app's ImageDao, off the main thread as Room requires. */
    public static void insert(List<Image> images) {
        ImageDao dao = ImageDatabaseHolder.getImageDao(RuntimeEnvironment.getApplication());
        Completable.fromAction(() -> dao.insert(images)).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Runs the main looper until the condition holds; database work runs on RxJava's threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 25 ms, about 5 seconds, each idling the main looper so main-thread
        // callbacks such as splash readiness run; the final assert fails on timeout.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", condition.call());
    }
}
