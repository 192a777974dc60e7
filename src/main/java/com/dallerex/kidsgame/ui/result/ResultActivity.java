/*
 * Shows the end-of-game score screen. onCreate reads the total and correct answer counts from the
 * launching intent and fills three text views with them and a whole-number percentage. It also
 * loads a banner ad whose request carries the npa extra when the consent check says so. While
 * started, the screen is bound to MusicService, which plays the game-end sound on connection and
 * button clicks afterwards, and while resumed it listens to NetworkMonitor and shows
 * NoInternetDialog when offline. Back, Home and Back-to-menu show the application's interstitial
 * if one is ready, otherwise they clear the task and open MainActivity.
 */
package com.dallerex.kidsgame.ui.result;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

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
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

public class ResultActivity extends AppCompatActivity implements Callback<NetworkMonitor.ConnectionState> {


    private AdView adView;
    private KDListItemTextView totalAnswers;
    private KDListItemTextView correctAnswers;
    private KDListItemTextView resultPercentage;

    /**
     * Copied from the consent call in onCreate; when true, the banner request gets the npa extra
     * bundle.
     */
    private boolean nonPersonalizedAds;

    /**
     * Null until onServiceConnected runs, and again after an unexpected disconnect, which is why
     * every click handler checks it before playing a sound.
     */
    private MusicService musicService;
    /**
     * Set as soon as bindService is called, not when the connection arrives, so onStop unbinds
     * even if the service never connected; the guard stops a second unbindService call, which
     * would throw.
     */
    private boolean serviceBound = false;

    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            //get service
            musicService = binder.getService();
            // Runs on every new connection, and onStart binds again each time, so the game-end
            // sound also plays when the user comes back to this screen from the background.
            musicService.playSound(MusicService.SoundType.Game_end);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Covers the state at resume time; later changes arrive through onChanged.
     */
    private void showNoInternetDialogIfOffline() {
        if (!((GuessTheName) getApplication()).getNetworkMonitor().isConnected()) {
            NoInternetDialog.show(this);
        }
    }

    private void goToMainActivity() {
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the only
        // activity and Back from it cannot return to this results screen.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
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
    public void onBackPressed() {

        // show interstitial ad.
        GuessTheName application = (GuessTheName) this.getApplication();
        // When an ad is ready, only the ad is shown and this method starts no navigation;
        // otherwise the user goes straight to MainActivity.
        if (application.isAdReady()) {
            application.showInterstitialAd();
        } else {
            goToMainActivity();
        }

        // Runs after either branch, so the default Back handling still finishes this activity.
        super.onBackPressed();
    }

    public void onBackToMenuButtonClicked(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Back_to_menu_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // show interstitial ad.
        GuessTheName application = (GuessTheName) this.getApplication();
        // Same ad-or-menu choice as onBackPressed, but this activity is not finished here.
        if (application.isAdReady()) {
            application.showInterstitialAd();
        } else {
            goToMainActivity();
        }
    }

    public void onContactButtonClicked(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Contact_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setType("text/email");
        // SENDTO with a bare mailto: URI limits the choice to email apps; the recipient, subject
        // and template body travel as extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Regarding " + getString(R.string.app_name) + " Android App");
        intent.putExtra(Intent.EXTRA_TEXT, "Name: " + "\n\nContact: \n\nIssue: \n\n");
        // If no app can handle the intent, the click does nothing instead of startActivity
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resut);
        /**
         *   Banner Ad - results page
         */
        adView = findViewById(R.id.adViewTop);
        // The result of this consent call alone decides between the two request shapes below.
        nonPersonalizedAds = ConsentInformation.getInstance(this).c();

        // Create an ad request.
        AdRequest adRequest;
        if (nonPersonalizedAds) {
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
         *   Banner Ad - results page
         */

        int total_questions = getIntent().getIntExtra("total_questions", 0);
        totalAnswers = findViewById(R.id.total_answers);
        totalAnswers.setText(total_questions + "");

        correctAnswers = findViewById(R.id.correct_answers);
        int correct_answers = getIntent().getIntExtra("answers", 0);
        correctAnswers.setText(correct_answers + "");

        // Multiplying before dividing keeps integer precision: 7 correct of 10 gives 700 / 10 =
        // 70, and 2 of 3 gives 200 / 3 = 66, truncated rather than rounded.
        int result = getIntent().getIntExtra("answers", 0) * 100 / total_questions;
        resultPercentage = findViewById(R.id.result_percentage);
        resultPercentage.setText(result + "%");

        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "result_launched");

    }

    public void onHomeButtonClicked(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Home3_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);

        // show interstitial ad.
        GuessTheName application = (GuessTheName) this.getApplication();
        if (application.isAdReady()) {
            application.showInterstitialAd();
        } else {
            goToMainActivity();
        }
    }

    @Override
    protected void onPause() {
        // Network callbacks are only wanted while this screen is in front; onResume adds the
        // listener back.
        super.onPause();
        ((GuessTheName) getApplication()).getNetworkMonitor().removeListener(this);
    }

    public void onRateButtonClicked(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Rate_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // Tries the store app's market: URI first; if no activity handles it, the catch falls back
        // to the store's web page for the same package name.
        String url = "market://details?id=" + getPackageName();
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    @Override
    protected void onResume() {
        // Adds the listener, then checks the current state at once, so an offline device gets the
        // dialog on every resume.
        super.onResume();
        ((GuessTheName) getApplication()).getNetworkMonitor().addListener(this);
        showNoInternetDialogIfOffline();
    }

    public void onShareButtonClicked(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Share_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Now ask your kids to guess the image and teach them. " +
                "click the link to download the app");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_via).toString()));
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
    public void onChanged(NetworkMonitor.ConnectionState connectionState) {
        if (!connectionState.isConnected()) {
            NoInternetDialog.show(this);
        }
    }
}
