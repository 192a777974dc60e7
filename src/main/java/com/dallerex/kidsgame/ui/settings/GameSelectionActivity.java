/*
 * Lets the player choose how to play a category. Easy, Medium and Hard each start GameActivity
 * with a game_level string of "0", "1" or "2", and the multi-choice button starts
 * MultiChoiceActivity; each forwards the category_id this screen was launched with. onCreate loads
 * a top banner ad, adding the npa extra when the consent check asks for it, and wires the home
 * image to clear the task and open MainActivity. Between onStart and onStop the screen is bound to
 * MusicService for click sounds, and between onResume and onPause it listens to NetworkMonitor and
 * shows NoInternetDialog when offline.
 */
package com.dallerex.kidsgame.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.network.Callback;
import com.dallerex.kidsgame.network.NetworkMonitor;
import com.dallerex.kidsgame.network.NoInternetDialog;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.ui.game.AnalyticsEvents;
import com.dallerex.kidsgame.ui.game.GameActivity;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.multichoice.MultiChoiceActivity;

public class GameSelectionActivity extends AppCompatActivity implements Callback<NetworkMonitor.ConnectionState>{

    private AdView adView;
    /**
     * Null until the binding connects, so each click handler checks it and stays silent before
     * then.
     */
    private MusicService musicService;
    /**
     * True from the bindService call onward, so onStop skips unbindService when no bind was made.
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
    private boolean nonPersonalizedAds;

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
        setContentView(R.layout.activity_game_selection_actvity);

        /**
         *   Banner Ad - Selection page
         */
        adView = findViewById(R.id.adViewTop);
        // The result of this consent call decides whether the banner request gets the npa extra
        // bundle.
        nonPersonalizedAds = ConsentInformation.getInstance(this).c();
        AdRequest adRequest;
        if(nonPersonalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adView.loadAd(adRequest);
        /**
         * Banner Ad -Selection page
         */

        final ImageView homeButtonBtn = findViewById(R.id.home_button);
        homeButtonBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
                Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                // Unlike the results screen, Home here goes straight to MainActivity without an
                // interstitial; the flags clear the whole back stack first.
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);
                AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(GameSelectionActivity.this), "Home1_clicked");
            }
        });

        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "selection_launched");
    }

    public void onEasyButtonClicked(View view) {
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // Start game activity
        Intent intent = new Intent(this, GameActivity.class);
        // Passes the category from the launching intent through, falling back to 1 when it is
        // absent; the level is sent as a string, not an int.
        intent.putExtra("category_id", getIntent().getIntExtra("category_id", 1));
        intent.putExtra("game_level", "0");
        startActivity(intent);

        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Easy_selected");
    }

    public void onHardButtonClicked(View view) {
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // Start game activity
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("category_id", getIntent().getIntExtra("category_id", 1));
        intent.putExtra("game_level", "2");
        startActivity(intent);

        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Hard_selected");
    }

    public void onMediumButtonClicked(View view) {
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // Start game activity
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("category_id", getIntent().getIntExtra("category_id", 1));
        intent.putExtra("game_level", "1");
        startActivity(intent);

        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Medium_selected");
    }

    public void onMultiChoiceButtonClicked(View view) {
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // Start multi choice activity
        Intent intent = new Intent(this, MultiChoiceActivity.class);
        // Only the category is forwarded; the multi-choice game gets no game_level.
        intent.putExtra("category_id", getIntent().getIntExtra("category_id", 1));
        startActivity(intent);

        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "MultiChoice_selected");
    }

    @Override
    protected void onPause() {
        // Network callbacks are only wanted while this screen is in front; onResume adds the
        // listener back.
        super.onPause();
        ((GuessTheName) getApplication()).getNetworkMonitor().removeListener(this);
    }

    @Override
    protected void onResume() {
        // Adds the listener, then checks the current state right away, so an offline device sees
        // the dialog on each resume.
        super.onResume();
        ((GuessTheName) getApplication()).getNetworkMonitor().addListener(this);
        showNoInternetDialogIfOffline();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding follows visibility; the matching unbind is in onStop.
        bindMusicService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindMusicService();
    }

    @Override
    public void onChanged(NetworkMonitor.ConnectionState connectionState) {
        // Reacts only to losing the connection; a restored connection does not close the dialog
        // from here.
        if (!connectionState.isConnected()) {
            NoInternetDialog.show(this);
        }
    }
}
