/*
 * Shows a splash screen whose Play button stays disabled behind a progress bar until
 * SplashViewModel, built through the application's view model factory, calls its ready listener.
 * Play then opens MainActivity and finishes this screen. onCreate also sets the child-directed tag
 * on the ad request configuration before initializing MobileAds. The screen binds MusicService
 * between onStart and onStop for the click sound, listens to NetworkMonitor between onResume and
 * onPause to show NoInternetDialog when offline, and reapplies immersive mode whenever its window
 * regains focus.
 */
package com.dallerex.kidsgame.ui.splash;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.network.Callback;
import com.dallerex.kidsgame.network.NetworkMonitor;
import com.dallerex.kidsgame.network.NoInternetDialog;
import com.dallerex.kidsgame.util.WindowUiHelper;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.game.AnalyticsEvents;
import com.dallerex.kidsgame.ui.main.MainActivity;

public class SplashActivity extends AppCompatActivity implements Callback<NetworkMonitor.ConnectionState> {

    ProgressBar progressBar;
    LinearLayout playButton;
    /**
     * Stays null until the binding connects, so a Play tap before then gives no sound.
     */
    private MusicService musicService;
    /**
     * Guards unbindService in onStop so that it only runs after a bindService call.
     */
    private boolean serviceBound = false;
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder)service;
            //get service
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    private void showNoInternetDialogIfOffline() {
        if (!((GuessTheName) getApplication()).getNetworkMonitor().isConnected()) {
            NoInternetDialog.show(this);
        }
    }

    // Connect to the service
    void bindMusicService() {
       Intent playIntent = new Intent(this, MusicService.class);
        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    // disconnect from the service
    void unbindMusicService() {
        if (serviceBound) {
            unbindService(musicConnection);
            serviceBound = false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SplashViewModel splashViewModel = ViewModelProviders.of(this, ((GuessTheName) getApplication()).getViewModelFactory()).get(SplashViewModel.class);

        playButton = findViewById(R.id.play_button);

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
                Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainActivity);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
        // After setOnClickListener, which makes the view clickable.
        playButton.setClickable(false);
        progressBar = findViewById(R.id.progressbar);
        // Play stays disabled until the view model reports it is ready
        splashViewModel.setOnReadyListener(() -> {
            // Runs when the view model reports readiness; INVISIBLE hides the bar but keeps its
            // layout space, so the screen does not shift.
            progressBar.setVisibility(View.INVISIBLE);
            playButton.setClickable(true);
        });

        // The request configuration is changed before initialize, so the child-directed tag is
        // already in place when the ads SDK starts.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(1).build());
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "splash_launched");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((GuessTheName) getApplication()).getNetworkMonitor().removeListener(this);
    }

    @Override
    protected void onResume() {
        // Adds the listener and also checks the current state at once, so an offline device sees
        // the dialog on each resume.
        super.onResume();
        ((GuessTheName) getApplication()).getNetworkMonitor().addListener(this);
        showNoInternetDialogIfOffline();
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindMusicService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindMusicService();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain, such as after a dialog closes, and skipped on focus loss.
        if(hasFocus) {
            WindowUiHelper.applyImmersiveMode(this.getWindow());
        }
    }

    @Override
    public void onChanged(NetworkMonitor.ConnectionState connectionState) {
        if (!connectionState.isConnected()) {
            NoInternetDialog.show(this);
        }
    }
}
