/*
 * Home screen that lists the categories, shows a banner ad and plays background music.
 * buildCategories feeds CategoryAdapter, whose clicks reach categoryClickListener, and that
 * listener opens GameSelectionActivity with the chosen id only while the application's network
 * monitor reports a connection. The lifecycle methods work in pairs: onStart binds MusicService
 * and onStop unbinds it, while onResume subscribes to connection changes and onPause unsubscribes.
 * As a result, this activity is registered for connection changes only between onResume and
 * onPause. The ad request is built once, in onCreate.
 */
package com.dallerex.kidsgame.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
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
import com.dallerex.kidsgame.ui.settings.GameSelectionActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements Callback<NetworkMonitor.ConnectionState> {

  RecyclerView categoryList;
  AdView adView;
  /**
   * Set from the consent state in onCreate; when true, the ad request carries the
   * non-personalized-ads extra.
   */
  private boolean nonPersonalizedAds;

  /**
   * Null until onServiceConnected runs, and null again after the service disconnects, so callers
   * check it before playing sounds.
   */
  private MusicService musicService;
  /**
   * Records that bindService was called, so unbindMusicService never unbinds a connection that was
   * not registered, which would throw IllegalArgumentException.
   */
  private boolean serviceBound = false;

  private CategoryAdapter.OnCategoryClickListener categoryClickListener = new CategoryAdapter.OnCategoryClickListener() {
    @Override
    public void onCategoryClick(Category category) {
      // If the service is not connected yet, the click sound is simply skipped.
      if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
      // Connectivity is checked at click time. When offline, the dialog is shown in place of
      // navigation and no analytics event is logged.
      if (!((GuessTheName) getApplication()).getNetworkMonitor().isConnected()) {
        NoInternetDialog.show(MainActivity.this);
      } else {
        Intent intent = new Intent(MainActivity.this, GameSelectionActivity.class);
        // The numeric category id, not the list position, is what identifies the category to
        // GameSelectionActivity.
        intent.putExtra("category_id", category.getId());
        startActivity(intent);
        // Logged after startActivity, using the category's display name as the event name.
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(MainActivity.this), category.getName());
      }
    }
  };
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The binder is MusicService's LocalBinder, and the service instance is taken from it
      // directly and kept for the click listener's sounds.
      MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
      musicService = binder.getService();
      // Background music is requested on each connection, so it is requested again every time
      // onStart rebinds the service.
      musicService.playSound(MusicService.SoundType.Background);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Cleared so that later clicks skip the sound instead of calling a service that is gone.
      musicService = null;
    }
  };

  private void showNoInternetDialogIfOffline() {
    if (!((GuessTheName) getApplication()).getNetworkMonitor().isConnected()) {
      NoInternetDialog.show(this);
    }
  }

  /**
   * Display order is the insertion order below, and the ids do not follow it: Phonics, with id 14,
   * sits at position 3. Code must never treat an id as a list position. The 26 entries use each id
   * from 1 to 26 exactly once.
   */
  private ArrayList<Category> buildCategories() {
    ArrayList<Category> categories = new ArrayList<>();
    categories.add(new Category(1, "Capital Alphabets", R.mipmap.capital_clphabets));
    categories.add(new Category(2, "Small Alphabets", R.mipmap.small_alphabets));
    categories.add(new Category(3, "Numbers", R.mipmap.numbers));
    categories.add(new Category(14, "Phonics", R.mipmap.phonics));
    categories.add(new Category(20, "Planets", R.mipmap.planets));
    categories.add(new Category(21, "Wonders", R.mipmap.wonders));
    categories.add(new Category(25, "Professions", R.mipmap.professions));
    categories.add(new Category(4, "Colors", R.mipmap.colors));
    categories.add(new Category(5, "Fruits", R.mipmap.fruits));
    categories.add(new Category(23, "Dry Fruits", R.mipmap.dry_fruits));
    categories.add(new Category(6, "Vegetables", R.mipmap.vegetables));
    categories.add(new Category(26, "Spices", R.mipmap.spices));
    categories.add(new Category(7, "Flowers", R.mipmap.flowers));
    categories.add(new Category(17, "Flags", R.mipmap.flags));
    categories.add(new Category(8, "Birds", R.mipmap.birds));
    categories.add(new Category(9, "Sports names", R.mipmap.sports));
    categories.add(new Category(10, "Utensils", R.mipmap.utensils));
    categories.add(new Category(11, "Body parts", R.mipmap.body));
    categories.add(new Category(12, "Wild Animals", R.mipmap.wild_animals));
    categories.add(new Category(13, "Pets", R.mipmap.pet_animals));
    categories.add(new Category(18, "Insects", R.mipmap.insects));
    categories.add(new Category(15, "Transport", R.mipmap.transport));
    categories.add(new Category(16, "House", R.mipmap.house));
    categories.add(new Category(19, "Fishes", R.mipmap.fishes));
    categories.add(new Category(22, "Computers and Electronics", R.mipmap.computers));
    categories.add(new Category(24, "Others", R.mipmap.others));

    return categories;
  }

  private boolean hasCoarseLocationPermission() {
    return ContextCompat
        .checkSelfPermission(
            this.getBaseContext(),
            android.Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  private boolean hasFineLocationPermission() {
    return ContextCompat
        .checkSelfPermission(
            this.getBaseContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Returns true without asking on API levels below 21, or when both location permissions are
   * already granted. Otherwise it opens the system prompt for both permissions at once and returns
   * false. The user's answer arrives later through the activity's permission-result callback, not
   * through this return value.
   */
  private boolean checkLocationPermissions() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return true;
    }

    if (hasCoarseLocationPermission() && hasFineLocationPermission()) {
      return true;
    }

    ActivityCompat.requestPermissions(
        this,
        new String[] {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        },
        180);
    return false;
  }

  void bindMusicService() {
    Intent intent = new Intent(this, MusicService.class);
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    // The flag only records that a bind was requested; the connection itself arrives later, in
    // onServiceConnected.
    serviceBound = true;
  }

  void unbindMusicService() {
    // The guard turns a repeated call, or an onStop with no matching bind, into a no-op.
    if (serviceBound) {
      unbindService(serviceConnection);
      serviceBound = false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_main);

    // The boolean returned here by the consent SDK decides below whether the ad request asks for
    // non-personalized ads.
    nonPersonalizedAds = ConsentInformation.getInstance(this).c();

    categoryList = findViewById(R.id.category_list);

    // The adapter receives this list and the click listener field, so row clicks are routed back
    // into this activity.
    List<Category> categories = buildCategories();
    CategoryAdapter adapter = new CategoryAdapter(this, categories, categoryClickListener);
    // LinearLayoutManager defaults to a vertical list.
    categoryList.setLayoutManager(new LinearLayoutManager(this));
    categoryList.setItemAnimator(new DefaultItemAnimator());
    // Zero offsets mean any divider is drawn inside item bounds rather than adding space.
    categoryList.addItemDecoration(
        new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL) {
          @Override
          public void getItemOffsets(
              Rect outRect,
              View view,
              RecyclerView parent,
              RecyclerView.State state) {

            // No spacing between items
            outRect.setEmpty();
          }
        });
    categoryList.setAdapter(adapter);

    adView = findViewById(R.id.adView);

    AdRequest adRequest;
    // In non-personalized mode the request sends the AdMob network extra npa=1; otherwise a plain
    // request is built.
    if (nonPersonalizedAds) {
      Bundle extras = new Bundle();
      extras.putString("npa", "1");

      adRequest = new AdRequest.Builder().addNetworkExtrasBundle(
          AdMobAdapter.class, extras).build();
    } else {
      adRequest = new AdRequest.Builder().build();
    }
    adView.loadAd(adRequest);

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // Each successful load logs an analytics event named after the ad unit id.
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(MainActivity.this), adView.getAdUnitId());
      }
    });

    // Logged once per onCreate, so an activity that is recreated, for example after a rotation,
    // logs this event again.
    AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "category_launched");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the banner's resources together with the activity.
    if (adView != null) {
      adView.destroy();
    }
  }

  @Override
  protected void onPause() {
    // The next line unsubscribes from connection changes, mirroring the addListener in onResume,
    // so an activity in the background raises no dialog.
    super.onPause();
    ((GuessTheName) getApplication()).getNetworkMonitor().removeListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    ((GuessTheName) getApplication()).getNetworkMonitor().addListener(this);
    // The current state is also checked directly, which covers a return to this screen while the
    // device is already offline.
    showNoInternetDialogIfOffline();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Binding in onStart and unbinding in onStop ties the music to the activity being visible.
    bindMusicService();
    // Runs on every start, so the permission request is issued again each time the activity
    // becomes visible without both permissions granted.
    checkLocationPermissions();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Pairs with bindMusicService in onStart, so the service connection is released while the
    // screen is hidden.
    unbindMusicService();
  }

  @Override
  public void onChanged(NetworkMonitor.ConnectionState connectionState) {
    // Only a loss of connection shows the dialog; regaining the connection does nothing here.
    if (!connectionState.isConnected()) {
      NoInternetDialog.show(this);
    }
  }
}
