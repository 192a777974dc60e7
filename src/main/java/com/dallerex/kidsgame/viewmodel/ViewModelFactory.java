/*
 * Builds the app's view models, handing each one the dependencies it needs. The asset manager,
 * default preferences, image DAO and remote config are gathered once at construction.
 */
package com.dallerex.kidsgame.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.data.ImageDatabaseHolder;
import com.dallerex.kidsgame.ui.game.GameViewModel;
import com.dallerex.kidsgame.ui.multichoice.MultiChoiceViewModel;
import com.dallerex.kidsgame.ui.splash.SplashViewModel;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private AssetManager assets;
    private SharedPreferences preferences;
    private ImageDao repository;
    private FirebaseRemoteConfig remoteConfig;

    public ViewModelFactory(Context context, FirebaseRemoteConfig _remoteConfig) {
        this.assets = context.getAssets();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The DAO comes from the static holder, so every factory shares one database.
        this.repository = ImageDatabaseHolder.getImageDao(context);
        remoteConfig = _remoteConfig;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom matches the requested class or any supertype of it, checked in this
        // order. Asking for ViewModel itself therefore returns a GameViewModel.
        if (modelClass.isAssignableFrom(GameViewModel.class)) {
            return (T) new GameViewModel(repository, remoteConfig);
        } else if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return (T) new SplashViewModel(assets, preferences, repository);
        } else if (modelClass.isAssignableFrom(MultiChoiceViewModel.class)) {
            return (T) new MultiChoiceViewModel(repository);
        }

        // Each call returns a new instance, and a class that matches no branch fails here.
        throw new IllegalArgumentException("unknown model class " + modelClass);
    }
}
