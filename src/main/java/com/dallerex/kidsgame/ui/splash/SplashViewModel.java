/*
 * Decides at construction whether the splash screen must wait; a preference flag records a
 * finished first import. If the flag is unset, it reads every asset image on the io scheduler and
 * inserts them through ImageInsertObservable. Then, on the main thread, it sets the flag, marks
 * itself ready and tells the listener. The flag is written only after the insert completes, so an
 * import that never finished runs again on the next start.
 */
package com.dallerex.kidsgame.ui.splash;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import androidx.lifecycle.ViewModel;

import com.dallerex.kidsgame.data.AssetImageSource;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.data.ImageInsertObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * On the first start copies every image of the assets into the database, then reports readiness;
 * on later starts it is ready at once.
 */
public class SplashViewModel extends ViewModel {
    private static final String IMAGES_LOADED = "images_loaded";
    private Disposable disposable;
    private boolean ready;
    private OnReadyListener listener;

    public SplashViewModel(AssetManager assets, SharedPreferences preferences, ImageDao imageDao) {
        ready = preferences.getBoolean(IMAGES_LOADED, false);
        if (!ready) {
            disposable = new AssetImageSource(assets).toList()
                    .flatMapCompletable(images -> new ImageInsertObservable(imageDao, images))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        preferences.edit().putBoolean(IMAGES_LOADED, true).apply();
                        ready = true;
                        if (listener != null) listener.onReady();
                    });
        }
    }

    /**
     * A listener set after the images are loaded is told at once.
     */
    public void setOnReadyListener(OnReadyListener listener) {
        this.listener = listener;
        if (ready) listener.onReady();
    }

    @Override
    protected void onCleared() {
        // Disposing stops an import still running when the view model is cleared; the flag stays
        // unset, so the next start imports again.
        if (disposable != null) disposable.dispose();
    }

    public interface OnReadyListener {
        void onReady();
    }
}
