/*
 * Runs one stage of a four-word quiz. The view model comes from the application's shared factory,
 * is set to the category from the intent, and emits events that drive the screen. NextLevelEvent
 * draws a question, and a right answer plays a sound and asks for the next level. A wrong answer
 * only plays a sound. StageClearEvent replaces this screen with ResultActivity, carrying the
 * totals. Sounds go through a MusicService bound between onStart and onStop, and a network
 * listener registered only while resumed shows the no-internet dialog.
 */
package com.dallerex.kidsgame.ui.multichoice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.image.glide.module.GlideApp;
import com.dallerex.kidsgame.media.MusicService;
import com.dallerex.kidsgame.network.Callback;
import com.dallerex.kidsgame.network.NetworkMonitor;
import com.dallerex.kidsgame.network.NoInternetDialog;
import com.dallerex.kidsgame.ui.main.MainActivity;
import com.dallerex.kidsgame.ui.multichoice.adapter.ChoiceAdapter;
import com.dallerex.kidsgame.ui.multichoice.event.NextLevelEvent;
import com.dallerex.kidsgame.ui.multichoice.event.RightAnswerEvent;
import com.dallerex.kidsgame.ui.multichoice.event.StageClearEvent;
import com.dallerex.kidsgame.ui.multichoice.event.WrongAnswerEvent;
import com.dallerex.kidsgame.ui.result.ResultActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Four-word quiz for the category passed in "category_id": the answer's picture (or word, or
 * colour) and its word among three others.
 */
public class MultiChoiceActivity extends AppCompatActivity implements Callback<NetworkMonitor.ConnectionState> {

    private MultiChoiceViewModel viewModel;
    private int categoryId;
    private ImageView questionImage;
    private TextView questionText;
    private TextView levelText;
    private RecyclerView choiceRecyclerView;

    /**
     * Null until the binding connects and again after a disconnect, so every sound call checks it
     * first.
     */
    private MusicService musicService;
    /**
     * Set by the bind request and cleared by unbind, so onStop unbinds only when onStart bound.
     */
    private boolean serviceBound = false;
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Passes the tapped word, not its row position, to the view model's check; the outcome returns
     * through the event observer in onCreate.
     */
    private ChoiceAdapter.OnItemClickListener choiceListener = new ChoiceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, String item, int position) {
            viewModel.checkAnswer(item);
        }
    };

    void bindMusicService() {
        Intent playIntent = new Intent(this, MusicService.class);
        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    void unbindMusicService() {
        if (serviceBound) {
            unbindService(musicConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_choice);
        viewModel = ViewModelProviders.of(this, ((GuessTheName) getApplication()).getViewModelFactory())
                .get(MultiChoiceViewModel.class);
        questionImage = findViewById(R.id.question_image);
        questionText = findViewById(R.id.question_text);
        levelText = findViewById(R.id.level_text);
        choiceRecyclerView = findViewById(R.id.choice_recycler_view);
        choiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The click sound plays on every tap. The question is skipped only while the view model
        // reports skips left, so with none left the tap does nothing more.
        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
                if (viewModel.hasSkipsLeft()) {
                    viewModel.skipQuestion();
                }
            }
        });

        // Defaults to 1 when the intent carries no category_id; the value also picks the colour
        // branch in showLevel.
        categoryId = getIntent().getIntExtra("category_id", 1);
        viewModel.setMode(categoryId);
        viewModel.observeEvents(event -> {
            if (event instanceof NextLevelEvent) {
                NextLevelEvent nextLevelEvent = (NextLevelEvent) event;
                showLevel(nextLevelEvent.getCurrentLevel(), nextLevelEvent.getMaxLevel(),
                        nextLevelEvent.getImages());
            } else if (event instanceof RightAnswerEvent) {
                if (musicService != null) musicService.playSound(MusicService.SoundType.Right_answer);
                // The next level is requested only after a right answer, so a wrong one leaves the
                // same question up for another try.
                viewModel.advanceLevel();
            } else if (event instanceof WrongAnswerEvent) {
                if (musicService != null) musicService.playSound(MusicService.SoundType.Wrong_answer);
            } else if (event instanceof StageClearEvent) {
                // Finished before the results start, so Back from ResultActivity does not reopen
                // the cleared stage.
                finish();
                Intent intent = new Intent(MultiChoiceActivity.this, ResultActivity.class);
                // The result screen receives the stage length and the correct count, for example
                // total_questions 10 and answers 7.
                intent.putExtra("total_questions", viewModel.getTotalLevels());
                intent.putExtra("answers", ((StageClearEvent) event).getNumCorrectAnswers());
                startActivity(intent);
            }
        });
        // On recreation the view model keeps its level, which is shown again instead of restarting.
        if (savedInstanceState == null) {
            // The observer is registered just above, so events the new stage produces already have
            // a receiver.
            viewModel.restartStage(null);
        } else {
            showLevel(viewModel.getCurrentLevel(), viewModel.getMaxLevel(), viewModel.getLevelImages());
        }
    }

    /**
     * images.get(0) is the answer; its four words are listed in random order.
     */
    private void showLevel(int currentLevel, int maxLevel, List<Image> images) {
        Image answer = images.get(0);
        levelText.setText(getString(R.string.level_indicator, currentLevel, maxLevel));
        // Letter, digit and colour questions use the text view; every other category shows the
        // answer's picture.
        if (viewModel.isCapitalMode() || viewModel.isLowerCaseMode() || viewModel.isDigitMode()
                || categoryId == 4) {
            questionImage.setVisibility(View.GONE);
            questionText.setVisibility(View.VISIBLE);
            // Category 4 shows a colour instead of text
            if (categoryId == 4) {
                // In category 4 the image path holds a colour string in a form Color.parseColor
                // reads, such as #RRGGBB. A string it cannot parse throws
                // IllegalArgumentException.
                questionText.setBackgroundColor(Color.parseColor(answer.getImagePath()));
            } else {
                questionText.setText(answer.getWord());
            }
        } else {
            questionImage.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.GONE);
            GlideApp.with(this)
                    .load(Uri.parse("file:///android_asset" + answer.getImagePath()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(questionImage);
        }
        // The answer's word is among the choices because images holds it at index 0; shuffling
        // moves it to a random row so its place gives nothing away.
        List<String> words = new ArrayList<>();
        for (Image image : images) {
            words.add(image.getWord());
        }
        Collections.shuffle(words);
        // A new adapter per level replaces the previous choices entirely.
        choiceRecyclerView.setAdapter(new ChoiceAdapter(this, words, choiceListener, R.layout.choice_adapter_item));
    }

    public void onHomeButtonClicked(View view) {
        if (musicService != null) musicService.playSound(MusicService.SoundType.Button_click);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Clears the whole task, so Back from the main screen doesn't return to this quiz.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This activity is not finished here; CLEAR_TASK removes it together with the rest of the
        // task.
        startActivity(intent);
    }

    /**
     * Listening only while resumed keeps a paused screen from showing the dialog. The isConnected
     * check in onResume covers a connection lost while paused, when no event reached this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((GuessTheName) getApplication()).getNetworkMonitor().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GuessTheName) getApplication()).getNetworkMonitor().addListener(this);
        if (!((GuessTheName) getApplication()).getNetworkMonitor().isConnected()) {
            NoInternetDialog.show(this);
        }
    }

    /**
     * Binding follows onStart and onStop, so the service is held only while the screen is visible.
     */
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

    /**
     * Called by the monitor on each change while resumed; only a lost connection shows the dialog,
     * and regaining one does nothing here.
     */
    @Override
    public void onChanged(NetworkMonitor.ConnectionState connectionState) {
        if (!connectionState.isConnected()) {
            NoInternetDialog.show(this);
        }
    }
}
