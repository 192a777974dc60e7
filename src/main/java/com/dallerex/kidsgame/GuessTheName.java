/*
 * Builds the objects that live for the whole process before any activity runs: a NetworkMonitor
 * that starts watching connectivity at once, and a remote config with defaults, from which the
 * ViewModelFactory is built. Screens reach both by casting getApplication() and calling the
 * getters. One interstitial ad is loaded at start. Callers check isAdReady before
 * showInterstitialAd. Closing the ad restarts the app at MainActivity and requests the next ad.
 */
package com.dallerex.kidsgame;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dallerex.kidsgame.network.NetworkMonitor;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.viewmodel.ViewModelFactory;

import java.util.Collections;

/**
 * Holds what every screen shares: the view model factory, the network monitor and one interstitial
 * ad whose close opens MainActivity.
 */
public class GuessTheName extends Application {
    private ViewModelFactory viewModelFactory;
    private NetworkMonitor networkMonitor;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        networkMonitor = new NetworkMonitor(this);
        // Started here, before any screen exists, so screens only add and remove listeners in
        // their own lifecycle.
        networkMonitor.startMonitoring();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // reward_amount is how many letters a hint reveals.
        remoteConfig.setDefaults(Collections.<String, Object>singletonMap("reward_amount", 1L));
        viewModelFactory = new ViewModelFactory(this, remoteConfig);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is required because the application context, not an activity, starts
                // this screen. CLEAR_TASK drops every screen below it.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);
                // An interstitial shows once per load, so the next one is requested on close;
                // until it loads, isAdReady returns false.
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public boolean isAdReady() {
        return interstitialAd.isLoaded();
    }

    public void showInterstitialAd() {
        interstitialAd.show();
    }
}
