/*
 * Runs one stage of a word-guessing game. The player taps keyboard tiles, each tile flies into the
 * next empty answer slot, and the view model checks the word once every slot is filled. The view
 * model drives the screen through events handled in observeViewModel. These events load the
 * question as text, a color or an asset image, rebuild the keyboard and answer lists, animate
 * right and wrong answers, and at the end open the result screen. Interstitial ads appear after
 * the hint dialog, which then reveals a letter, and once when the stage passes 60%. A bound music
 * service plays click sounds and speaks the word, and a network listener, registered from onResume
 * to onPause, reacts to connection changes.
 */
package com.dallerex.kidsgame.ui.game;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.image.glide.module.GlideApp;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.network.Callback;
import com.dallerex.kidsgame.network.NetworkMonitor;
import com.dallerex.kidsgame.network.NoInternetDialog;
import com.dallerex.kidsgame.ui.game.adapter.AnswerAdapter;
import com.dallerex.kidsgame.ui.game.adapter.KeyItem;
import com.dallerex.kidsgame.ui.game.adapter.KeyboardAdapter;
import com.dallerex.kidsgame.ui.game.adapter.LetterTile;
import com.dallerex.kidsgame.ui.game.event.AttemptEvent;
import com.dallerex.kidsgame.ui.game.event.CorrectAnswerEvent;
import com.dallerex.kidsgame.ui.game.event.HintRevealedEvent;
import com.dallerex.kidsgame.ui.game.event.LevelLoadedEvent;
import com.dallerex.kidsgame.ui.game.event.RoundFailed;
import com.dallerex.kidsgame.ui.game.event.StageCleared;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.result.ResultActivity;
import com.dallerex.kidsgame.ui.view.KDListItemTextView;

import java.util.ArrayList;

public class GameActivity extends AppCompatActivity 
implements Callback<NetworkMonitor.ConnectionState> {
  GameViewModel viewModel;
  FirebaseAnalytics analytics;
  /**
   * When true, closing an interstitial finishes the activity instead of loading the next ad.
   */
  boolean exitAfterAd = false;
  /**
   * Set when the player accepts the hint dialog. onAdClosed reveals a letter only while it is set,
   * then clears it.
   */
  boolean hintRequested = false;
  RecyclerView keyboardRecyclerView;
  KeyboardAdapter keyboardAdapter;
  RecyclerView answerRecyclerView;
  AnswerAdapter answerAdapter;
  LinearLayout rootView;
  RelativeLayout keyboardLayout;
  /**
   * One floating copy of a key, reused for every tap. It is moved from the tapped key to the
   * answer slot and hidden again when it lands.
   */
  View shuttleView;
  /**
   * True while the shuttle is in flight. Taps during a flight are ignored, so letters are placed
   * one at a time.
   */
  boolean isAnimating;
  KDListItemTextView hintButton, playButton, skipButton, clearButton;
  ImageView questionImage;
  TextView questionText;
  KDListItemTextView levelText;
  ScrollView resultLayout;
  KDListItemTextView resultMessage, resultMessage2, resultButton;
  LottieAnimationView resultAnimation;
  /**
   * Null until the service connects and again after it disconnects, so every use checks it first.
   */
  MusicService musicService;
  /**
   * Started only when onCreate begins a new stage, and stopped and cleared once on StageCleared.
   */
  Trace performanceTrace;
  AdView topAdView;
  /**
   * When set, every ad request carries the "npa" = "1" network extra, which asks AdMob for
   * non-personalized ads.
   */
  private boolean nonPersonalizedAds;
  /**
   * Built on the first hint tap and reused for later taps.
   */
  private AlertDialog hintDialog;
  private InterstitialAd interstitialAd;


  /**
   * Letter and digit levels use a 4-column grid. Other levels use 6 columns when there are keyboard
   * letters and 2 when there are none. The view model's level type must be set before this is
   * called.
   */
  public int getKeyboardColumns() {
    if (viewModel.isCapitalLevel() || viewModel.isLowerCaseLevel() || viewModel.isDigitLevel()) {
      return 4;
    } else {
      // A level that is not a letter or digit level and has an empty letter string gets 2 columns.
      // For example, the letters "CATXYZ" give 6 columns.
      if (TextUtils.isEmpty(viewModel.getKeyboardLetters())) {
        return 2;
      } else {
        return 6;
      }
    }
  }

  /**
   * Handles a key tap. It measures the tapped key and the next empty answer slot in screen
   * coordinates, then flies the shuttle between them. A tap does nothing when the answer is
   * already full or a flight is running.
   */
  private KeyboardAdapter.OnKeyClickListener keyListener = new KeyboardAdapter.OnKeyClickListener() {
    @Override
    public void onKeyClick(View view, KeyItem key, final int position) {
      if (musicService != null) musicService.playSound(MusicService.SoundType.Right_button_click);
      final Rect startRect = new Rect();
      final Rect endRect = new Rect();
      view.getGlobalVisibleRect(startRect);
      // Read once, before the flight, so the letter is written to the same slot whose position was
      // measured for the animation.
      final int nextPosition = viewModel.getNextPosition();
      if (nextPosition < viewModel.getLevel().getWord().length()) {
        if (!isAnimating) {
          // The end rectangle is the on-screen bounds of the answer slot at nextPosition, taken
          // from the laid-out answer row.
          answerRecyclerView.getLayoutManager().findViewByPosition(nextPosition).getGlobalVisibleRect(endRect);
          ((TextView)shuttleView.findViewById(R.id.key_text)).
            setText(key.getLetter().toString());
          AnimatorSet animatorSet = buildFlyAnimation(keyboardLayout,
            shuttleView, startRect, endRect, 250);
          animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
              // When the flight starts, the tapped key is hidden so the letter appears to leave
              // the keyboard.
              shuttleView.setVisibility(View.VISIBLE);
              keyboardAdapter.hideKey(position);
              keyboardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
              shuttleView.setVisibility(View.GONE);
              // On landing, the letter is stored at the measured slot and the answer row is
              // rebuilt. checkAnswer runs only once every slot is filled.
              viewModel.revealLetter(key.getLetter(), nextPosition);
              refreshAnswers();
              if (viewModel.isAnswerComplete()) {
                viewModel.checkAnswer();
              }
              isAnimating = false;
              // Scrolls the answer row to the slot just filled.
              answerRecyclerView.smoothScrollToPosition(nextPosition);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
          });
          animatorSet.start();
          // Set right after start, so further taps are ignored until onAnimationEnd clears the
          // flag.
          isAnimating = true;
        }
      }
    }
  };

  /**
   * Adds the same gap on all four sides of every key, so two neighboring keys end up twice the
   * spacing apart. With 2 dp per side, neighbors are 4 dp apart.
   */
  private class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView,
                  RecyclerView parent, RecyclerView.State state) {
      outRect.left = spacing;
      outRect.top = spacing;
      outRect.right = spacing;
      outRect.bottom = spacing;
    }
  }

  /**
   * Returns true below Lollipop or when both storage permissions are already held. Otherwise it
   * fires a runtime request and returns false at once without waiting for the answer, so callers
   * skip speaking this time.
   */
  private boolean ensureStoragePermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
    if (hasReadStoragePermission() && hasWriteStoragePermission()) return true;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ActivityCompat.requestPermissions(this, permissions, 283);
    return false;
  }

  /**
   * Only creates the ad and attaches adListener. Nothing is requested until loadInterstitialAd
   * runs, which onCreate calls right after.
   */
  private void initInterstitialAd() {
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    interstitialAd.setAdListener(adListener);
  }

  /**
   * Registers one listener for all view model events and dispatches on the event's type. Each
   * branch updates views, so the views must already be found.
   */
  private void observeViewModel() {
    viewModel.observe(event -> {
      if (event instanceof LevelLoadedEvent) {
        LevelLoadedEvent levelLoadedEvent = (LevelLoadedEvent) event;
        AnalyticsEvents.logLevelStart(analytics, levelLoadedEvent.getImage().getWord());
        levelText.setText(getString(R.string.level_indicator, levelLoadedEvent.getCurrentLevel(),
          levelLoadedEvent.getMaxLevel()));
        questionText.setText("");
        final int levelType = viewModel.getLevelType();
        // Letter, digit and mixed levels show the question in the text view. All other levels load
        // a picture from the app's assets.
        if (viewModel.isCapitalLevel() || viewModel.isLowerCaseLevel() ||
            viewModel.isMixedLevel() || viewModel.isDigitLevel()) {
          questionImage.setVisibility(View.GONE);
          questionText.setVisibility(View.VISIBLE);
          // Level type 4 shows a color instead of text
          if (levelType == 4) {
            questionText.setBackgroundColor(Color.parseColor(viewModel.getLevel().getImagePath()));
          } else {
            questionText.setText(viewModel.getLevel().getWord());
          }
        } else {
          questionImage.setVisibility(View.VISIBLE);
          questionText.setVisibility(View.GONE);
          GlideApp.with(GameActivity.this)
            .load(Uri.parse("file:///android_asset" + levelLoadedEvent.getImage().getImagePath()))
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .centerCrop()
            .into(questionImage);
        }
        // The column count depends on the level type and its letters, so the grid manager is
        // replaced before the keyboard is rebuilt.
        updateKeyboardLayoutManager();
        refreshKeyboard();
        updateButtonStates();
        // Show an interstitial once the player is past 60% of the levels
        int percentage = (viewModel.getCurrentLevel() * 100) / viewModel.getLevelCount();
        if (percentage >= 60 && !interstitialShown) {
          // Marked shown only when an ad is ready; otherwise a later level tries again.
          interstitialShown = interstitialAd.isLoaded();
          showInterstitialIfReady();
        }
      } else if (event instanceof HintRevealedEvent) {
        refreshAnswers();
        updateButtonStates();
      } else if (event instanceof RoundFailed) {
        RoundFailed roundFailed = (RoundFailed) event;
        AnalyticsEvents.logLevelWrongAnswer(analytics, roundFailed.getDrawing().getWord());
        // A wrong answer slides the keyboard out to the left. WrongAnswerAnimationListener takes
        // over when the slide ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_to_left);
        animation.setAnimationListener(new WrongAnswerAnimationListener(this));
        keyboardLayout.startAnimation(animation);
      } else if (event instanceof CorrectAnswerEvent) {
        CorrectAnswerEvent answerEvent = (CorrectAnswerEvent) event;
        Log.d("GameActivity", "Round cleared: " + answerEvent);
        AnalyticsEvents.logLevelSuccess(analytics, answerEvent.getDrawing().getWord(),
          answerEvent.getNumAttempts(), answerEvent.getElapsedTimeInSeconds(),
          answerEvent.isHintUsed());
        // On the final level, nextLevel runs at once, with no speech and no slide.
        if (answerEvent.isFinalLevel()) {
          viewModel.nextLevel();
        } else {
          // The word is spoken only when storage permission is already held and the service is
          // bound.
          if (ensureStoragePermission() && musicService != null) {
            musicService.speak(viewModel.getLevel().getWord());
          }
          Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_to_left);
          animation.setAnimationListener(new RightAnswerAnimationListener(this));
          // The slide-out is posted on the keyboard view to start 500 ms after the answer.
          keyboardLayout.postDelayed(
            new StartAnimationRunnable(this, animation), 500);
        }
      } else if (event instanceof AttemptEvent) {
        AttemptEvent attemptEvent = (AttemptEvent) event;
        Log.d("GameActivity", "Round skipped: " + attemptEvent);
        AnalyticsEvents.logLevelFail(analytics, attemptEvent.getDrawing().getWord(),
          attemptEvent.getNumAttempts(), attemptEvent.getElapsedTimeInSeconds(),
          attemptEvent.isHintUsed());
        // A skipped round brings the keyboard back, hides the result panel, and slides the whole
        // screen in from the right.
        keyboardLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        rootView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_from_right));
      } else if (event instanceof StageCleared) {
        StageCleared stageCleared = (StageCleared) event;
        Log.d("GameActivity", "Stage cleared: " + stageCleared);
        AnalyticsEvents.logStageEnd(analytics, stageCleared.getNumCorrectAnswers());
        // The activity finishes before the result screen starts. That screen receives the level
        // count and the number of correct answers.
        finish();
        Intent intent = new Intent(GameActivity.this, ResultActivity.class);
        intent.putExtra("total_questions", viewModel.levelCount);
        intent.putExtra("answers", stageCleared.getNumCorrectAnswers());
        startActivity(intent);
        // The trace exists only if this instance started the stage, hence the null check.
        if (performanceTrace != null) {
          performanceTrace.stop();
          performanceTrace = null;
        }
      }
    });
  }

  /**
   * Finds the header views and wires the hint, play, skip and clear buttons. Each click logs an
   * analytics event and plays a click sound when the service is bound.
   */
  private void initButtons() {
    levelText = findViewById(R.id.tvActivityGameHint);
    hintButton = findViewById(R.id.btnActivityGameHint);
    playButton = findViewById(R.id.btnActivityGamePlay);
    skipButton = findViewById(R.id.btnActivityGameSkip);
    questionImage = findViewById(R.id.qvActivityGame);
    questionText = findViewById(R.id.qvActivityGameText);
    clearButton = findViewById(R.id.btnActivityGameClear);

    hintButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(GameActivity.this), "Hint_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        showHintDialog();
      }
    });
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(GameActivity.this), "Play2_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // Speech is posted 100 ms after the click sound instead of running at once. It is subject
        // to the same permission and service checks as after a correct answer.
        getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (ensureStoragePermission() && musicService != null) {
              musicService.speak(viewModel.getLevel().getWord());
            }
          }
        }, 100L);
      }
    });
    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(GameActivity.this), "Skip2_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        // updateButtonStates disables this button when the view model reports no skips left.
        viewModel.skipLevel();
      }
    });
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(GameActivity.this), "Clear_clicked");
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        Animation _animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.slide_to_left);
        _animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            keyboardLayout.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.slide_from_right));
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
        // Tiles and keyboard are rebuilt right away. The slide-out then plays on the new keyboard,
        // and its end listener slides it back in from the right.
        viewModel.buildTiles();
        refreshKeyboard();
        keyboardLayout.startAnimation(_animation);
      }
    });
  }

  /**
   * Becomes true only when the 60% check found an ad already loaded. After that, stage progress
   * triggers no further ad.
   */
  private boolean interstitialShown = false;
  /**
   * Logs the ad prompt, then shows the hint dialog. The dialog is built from a custom layout on
   * first use and reused afterwards.
   */
  private void showHintDialog() {
    AnalyticsEvents.logAdPrompt(analytics, "ca-app-pub-0000000000000000/0000000000");
    if (hintDialog == null) {
      LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
      View view = inflater.inflate(R.layout.dialog_view, null);
      KDListItemTextView title = view.findViewById(R.id.title);
      title.setText(R.string.need_a_hint);
      ((KDListItemTextView) view.findViewById(R.id.sub_title)).setText(R.string.need_a_hint_description);
      TextView okButton = view.findViewById(R.id.ok_button);
      okButton.setText(android.R.string.ok);
      okButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          hintDialog.dismiss();
          AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(GameActivity.this), "Ad_show_ok_clicked");
          if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
          // The flag is set before the ad is requested. If no ad is loaded, a load starts and the
          // flag stays set for the next ad that closes.
          hintRequested = true;
          showInterstitialIfReady();
        }
      });
      TextView cancelButton = view.findViewById(R.id.cancel_button);
      cancelButton.setText(android.R.string.cancel);
      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          hintDialog.dismiss();
        }
      });
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(view);
      hintDialog = builder.show();
    } else {
      hintDialog.show();
    }
  }

  /**
   * Shows the interstitial if one is loaded. Otherwise it starts a new load, unless the ad object
   * was never created.
   */
  private void showInterstitialIfReady() {
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
      AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "game_interstitial_shown");
    } else {
      if (interstitialAd != null) {
        loadInterstitialAd();
      }
    }
  }

  /**
   * While the result panel is visible, hint and clear stay disabled. Skip follows whether any
   * skips remain.
   */
  final void updateButtonStates() {
    // Hint needs both canAdvance and a loaded ad. Whether the result panel is visible then decides
    // the final hint and clear states.
    hintButton.setEnabled(canUseHint());
    skipButton.setEnabled(viewModel.hasSkipsLeft());
    if (resultLayout.getVisibility() == View.VISIBLE) {
      hintButton.setEnabled(false);
      clearButton.setEnabled(false);
    } else {
      hintButton.setEnabled(canUseHint());
      clearButton.setEnabled(true);
    }
  }

  /**
   * A one-off check when the screen resumes. Later changes arrive through onChanged.
   */
  private void showNoInternetDialogIfOffline() {
    // Verify the network is connected
    NetworkMonitor monitor = ((GuessTheName) getApplication()).getNetworkMonitor();
    if (!monitor.isConnected()) {
      NoInternetDialog.show(this);
    }
  }

  /**
   * Builds a new adapter over the view model's current tiles each time, instead of notifying the
   * old one.
   */
  private void refreshAnswers() {
    ArrayList<LetterTile> tiles = viewModel.getTiles();
    answerAdapter = new AnswerAdapter(this, tiles);
    answerRecyclerView.setAdapter(answerAdapter);
  }

  private boolean hasReadStoragePermission() {
    return ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  private boolean hasWriteStoragePermission() {
    return ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The hint flow shows an interstitial, so hint stays disabled until an ad is loaded and the view
   * model allows it.
   */
  private boolean canUseHint() {
    return viewModel.canAdvance() && interstitialAd.isLoaded();
  }

  /**
   * Requests a new interstitial, adding the non-personalized extra when consent calls for it.
   * Callers include onCreate, ad close, reconnection, and a show attempt with no ad ready.
   */
  private void loadInterstitialAd() {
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
    interstitialAd.loadAd(adRequest);
  }

  /**
   * Handles the interstitial's lifecycle. Closing an ad either exits or queues the next ad, and
   * loading an ad refreshes the hint button.
   */
  private com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {

    @Override
    public void onAdClosed() {
      super.onAdClosed();
      if (exitAfterAd) {
        finish();
      } else {
        // The next ad is requested as soon as one closes, so one can be ready for the next hint.
        loadInterstitialAd();
        // Only an ad that the hint dialog showed reveals a letter, not the one at 60% of a stage.
        if (!hintRequested) return;
        hintRequested = false;
        // The revealed letter may complete the answer. In that case the check runs 1000 ms later
        // on the window's decor view.
        viewModel.revealNextLetter();
        if (viewModel.isAnswerComplete()) {
          getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
              viewModel.checkAnswer();
            }
          }, 1000L);
        }
      }
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      // Re-evaluates the buttons so hint becomes enabled once an ad arrives.
      updateButtonStates();
    }
  };

  /**
   * Keeps musicService pointing at the bound service while connected, and clears it on disconnect.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      MusicService.LocalBinder binder = (MusicService.LocalBinder) iBinder;
      musicService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      musicService = null;
    }

  };

  private boolean isServiceBound = false;

  /**
   * Called from onStart and paired with unbindMusicService in onStop. The flag is set right after
   * bindService and stops a second unbind.
   */
  void bindMusicService() {
    Intent intent = new Intent(this, MusicService.class);
    bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    isServiceBound = true;
  }

  void unbindMusicService() {
    if (isServiceBound) {
      unbindService(serviceConnection);
      isServiceBound = false;
    }
  }

  /**
   * Builds one key per keyboard letter, duplicates included. Lower-case levels take the
   * lower-cased text and all other levels take the upper-cased text. Both adapters are replaced.
   */
  public void refreshKeyboard() {
    ArrayList<KeyItem> items = new ArrayList<>();
    // The text is upper-cased first, then lower-cased only for lower-case levels. For example,
    // "aBc" gives keys A, B, C, or a, b, c on a lower-case level.
    String keysStr = viewModel.getKeyboardLetters().toUpperCase();
    if (viewModel.isLowerCaseLevel()){
      keysStr = keysStr.toLowerCase();
    }
    for (int i = 0; i < keysStr.length(); i++) {
      items.add(new KeyItem(keysStr.charAt(i)));
    }
    keyboardAdapter = new KeyboardAdapter(this, items, keyListener);
    keyboardRecyclerView.setAdapter(keyboardAdapter);
    // The answer row is rebuilt together with the keyboard, so both reflect the same tile state.
    refreshAnswers();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters here. The level type must be set before setupKeyboardRecycler reads the column
    // count. The ad must exist before anything checks whether it is loaded.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game);
    nonPersonalizedAds = ConsentInformation.getInstance(this).c();
    // Create ViewModel
    viewModel = ViewModelProviders.of(this, ((GuessTheName) getApplication()).getViewModelFactory())
            .get(GameViewModel.class);
    analytics = FirebaseAnalytics.getInstance(this);
    // Without a "category_id" extra, the level type defaults to 1.
    int levelType = getIntent().getIntExtra("category_id", 1);
    viewModel.setLevelType(levelType);
    initInterstitialAd();
    loadInterstitialAd();
    initButtons();
    observeViewModel();
    loadTopBanner();
    setupAnswerRecycler();
    setupKeyboardRecycler();
    setupResultPanel();
    shuttleView = findViewById(R.id.shuttle_view);
    keyboardLayout = findViewById(R.id.keyboard_layout);
    rootView = findViewById(R.id.root_view);

    // The view model survives configuration changes, so a recreated activity with a level already
    // loaded starts no new stage, shows no toast and starts no trace.
    if (!viewModel.isLevelLoaded()) {
      // Neither session nor instance is restored
      String gameLevel = getIntent().getStringExtra("game_level");
      viewModel.startStage(gameLevel);
      AnalyticsEvents.logStageStart(analytics);
      Toast.makeText(this, "Type the answer!", Toast.LENGTH_SHORT).show();
      performanceTrace = FirebasePerformance.getInstance().newTrace("Typing_game_trace");
      performanceTrace.start();
    }
    AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "game_launched");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the banner created in loadTopBanner.
    if (topAdView != null) {
      topAdView.destroy();
    }
  }

  /**
   * Opens the main screen as a fresh task. The CLEAR_TASK flag removes this activity along with
   * the rest of the task.
   */
  public void onHomeButtonClicked(View view) {
    AnalyticsEvents.logEvent(FirebaseAnalytics.getInstance(this), "Home2_clicked");
    if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onPause() {
    // Unregisters the network listener added in onResume, so connection changes are not handled
    // while paused.
    super.onPause();
    ((GuessTheName) getApplication()).getNetworkMonitor()
      .removeListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Monitor the connection state
    NetworkMonitor monitor = ((GuessTheName) getApplication()).getNetworkMonitor();
    monitor.addListener(this);
    showNoInternetDialogIfOffline();
  }

  @Override
  protected void onStart() {
    super.onStart();
    bindMusicService();
    // Asks for storage permission early, so later speech checks can pass without prompting.
    ensureStoragePermission();
  }

  @Override
  protected void onStop() {
    super.onStop();
    unbindMusicService();
  }

  /**
   * Loads the top banner with the same non-personalized logic used for interstitials. onDestroy
   * releases it.
   */
  public void loadTopBanner() {
    topAdView = findViewById(R.id.adViewTop);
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
    topAdView.loadAd(adRequest);
  }

  /**
   * The answer row scrolls horizontally. A custom divider drawable is inserted at decoration index
   * 0.
   */
  public void setupAnswerRecycler() {
    answerRecyclerView = findViewById(R.id.answer_recycler_view);
    answerRecyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this,
            RecyclerView.HORIZONTAL, false);
    answerRecyclerView.setLayoutManager(layoutManager);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
            answerRecyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.answer_item_divider));
    answerRecyclerView.addItemDecoration(dividerItemDecoration, 0);
  }

  public void setupKeyboardRecycler() {
    keyboardRecyclerView = findViewById(R.id.keyboard_recycler_view);
    keyboardRecyclerView.setHasFixedSize(true);
    // The initial column count comes from the level type. updateKeyboardLayoutManager swaps in a
    // new grid for each loaded level.
    GridLayoutManager layoutManager = new GridLayoutManager(this, getKeyboardColumns());
    keyboardRecyclerView.setLayoutManager(layoutManager);
    int spacingPx = dpToPx(2);
    keyboardRecyclerView.addItemDecoration(new SpacingDecoration(spacingPx));
  }

  public void updateKeyboardLayoutManager() {
    GridLayoutManager layoutManager = new GridLayoutManager(this, getKeyboardColumns());
    keyboardRecyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Wires the result panel. The button's Integer tag selects the action: 0 retries the word and 1
   * moves to the next level. Any other tag does nothing.
   */
  public void setupResultPanel() {
    resultLayout = findViewById(R.id.result_layout);
    resultMessage = resultLayout.findViewById(R.id.result_message);
    resultMessage2 = resultLayout.findViewById(R.id.result_message2);
    resultButton = resultLayout.findViewById(R.id.result_button);
    resultAnimation = resultLayout.findViewById(R.id.animation_view);
    resultButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        int index = (int) view.getTag();
        switch (index) {
          case 0: {
            Animation animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.slide_to_left);
            animation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                resultLayout.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.VISIBLE);
                // Clear wrong answer
                viewModel.buildTiles();
                refreshKeyboard();
                keyboardLayout.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.slide_from_right));
                updateButtonStates();
              }

              @Override
              public void onAnimationRepeat(Animation animation) {

              }
            });
            resultLayout.startAnimation(animation);
            break;
          }
          case 1: {
            // Next: the panel is hidden at once and the next level is requested. Buttons are
            // updated only after the screen's slide-in ends.
            resultLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
            viewModel.nextLevel();
            Animation animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.slide_from_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                updateButtonStates();
              }

              @Override
              public void onAnimationRepeat(Animation animation) {

              }
            });
            rootView.startAnimation(animation);
            break;
          }
        }
      }
    });
  }

  /**
   * Called by the network monitor while registered. Going offline shows the dialog, and coming
   * back online starts a new interstitial load.
   */
  @Override
  public void onChanged(NetworkMonitor.ConnectionState state) {
    if (!state.isConnected()) {
      NoInternetDialog.show(this);
    } else {
      loadInterstitialAd();
    }
  }

  /**
   * Uses the screen's physical horizontal dpi rather than the density bucket. For example, xdpi
   * 320 gives 320 / 160 = 2, so 2 dp becomes 4 px.
   */
  public int dpToPx(float dp) {
    float physicalDpi = Resources.getSystem().getDisplayMetrics().xdpi;
    return Math.round(dp * (physicalDpi / DisplayMetrics.DENSITY_DEFAULT));
  }

  /**
   * Moves and resizes the view from fromRect to targetRect. Both are global screen rectangles and
   * are converted into X and Y relative to the parent by subtracting the parent's global left and
   * top. For example, a parent top of 200 with a key top of 900 and a slot top of 300 gives Y from
   * 700 to 100.
   */
  public AnimatorSet buildFlyAnimation(RelativeLayout parent, final View view, Rect fromRect,
                                    Rect targetRect,
                                    long duration) {
    Rect parentRect = new Rect();
    Rect currentRect = new Rect();
    parent.getGlobalVisibleRect(parentRect);
    view.getGlobalVisibleRect(currentRect);
    view.setScaleX(1.0f);
    view.setScaleY(1.0f);

    final TextView keyText = view.findViewById(R.id.key_text);
    // Keeps the key text at 16 sp on every frame while the shuttle is resized.
    final ValueAnimator fontAnimator = ValueAnimator.ofInt(16, 16);
    fontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int fontSize = (int) fontAnimator.getAnimatedValue();
        keyText.setTextSize(fontSize);
      }
    });

    final ValueAnimator widthAnimator = ValueAnimator.ofInt(fromRect.width(),
      targetRect.width());
    widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int width = (int) widthAnimator.getAnimatedValue();
        // The cast requires the view to sit directly in a RelativeLayout. Each frame writes the
        // new width back through its layout params.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rlp.width = width;
        view.setLayoutParams(rlp);
      }
    });
    final ValueAnimator heightAnimator = ValueAnimator.ofInt(fromRect.height(),
      targetRect.height());
    heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (int) heightAnimator.getAnimatedValue();
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        rlp.height = height;
        view.setLayoutParams(rlp);
      }
    });

    ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "X",
      fromRect.left - parentRect.left, targetRect.left - parentRect.left);
    ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "Y",
      fromRect.top - parentRect.top, targetRect.top - parentRect.top);
    AnimatorSet animatorSet = new AnimatorSet();
    // Every part shares the duration and an accelerating curve, so the shuttle speeds up toward
    // the slot as it shrinks or grows to the slot's size.
    animatorSet.setInterpolator(new AccelerateInterpolator(1f));
    animatorSet.setDuration(duration);
    animatorSet.playTogether(fontAnimator, widthAnimator, heightAnimator, xAnimator, yAnimator);
    return animatorSet;
  }

}
