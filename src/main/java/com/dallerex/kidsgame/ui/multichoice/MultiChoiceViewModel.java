/*
 * Runs a multiple-choice word quiz and reports each step to the UI as an event on one
 * PublishSubject. startLevel resets the per-level state, then either loads the level count for the
 * current mode or goes straight to fetching images. A fetched set of four images is announced as a
 * NextLevelEvent. checkAnswer, skipQuestion and advanceLevel report answers, skips and the end of
 * the stage on the same subject. The first image of a set is the answer. Repository queries run on
 * the io scheduler and their callbacks run on the Android main thread.
 */
package com.dallerex.kidsgame.ui.multichoice;

import androidx.lifecycle.ViewModel;

import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.ui.multichoice.event.MultiChoiceEvent;
import com.dallerex.kidsgame.ui.multichoice.event.NextLevelEvent;
import com.dallerex.kidsgame.ui.multichoice.event.RightAnswerEvent;
import com.dallerex.kidsgame.ui.multichoice.event.SkipEvent;
import com.dallerex.kidsgame.ui.multichoice.event.StageClearEvent;
import com.dallerex.kidsgame.ui.multichoice.event.WrongAnswerEvent;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceViewModel extends ViewModel {
    /**
     * Source of the level count and of random image sets; every query is made with the current
     * mode.
     */
    private final ImageDao repository;

    /**
     * Score of the current run; restartStage resets it and StageClearEvent reports it.
     */
    private int correctCount = 0;
    private int currentLevel = 1;
    /**
     * Tries on the current level, wrong ones included; startLevel resets it to 0.
     */
    private int attemptsOnLevel = 0;
    /**
     * Number of levels, taken from the image count for the mode; 0 means not loaded yet, so
     * startLevel queries it first.
     */
    private int maxLevel = 0;
    /**
     * Category passed to both repository queries; values 1, 2 and 3 are tested by the mode checks
     * below.
     */
    private int mode = 6;
    /**
     * Answer words already used, passed to getRandomImages on each load; nothing here ever clears
     * it, not even restartStage.
     */
    private List<String> shownNames = new ArrayList<>();
    private io.reactivex.disposables.Disposable dataSubscription;
    private io.reactivex.disposables.Disposable levelSubscription;
    private io.reactivex.disposables.Disposable eventSubscription;
    /**
     * The current level's images with the answer at index 0; null until the first load completes.
     */
    private List<Image> levelImages;
    /**
     * A PublishSubject delivers only events emitted after subscription, so observeEvents must be
     * called before a level starts.
     */
    private io.reactivex.subjects.PublishSubject<MultiChoiceEvent> eventSubject;
    /**
     * Start time of the current level, set when the level is requested, so elapsed time includes
     * the image load.
     */
    private long levelStartMillis;
    private int skipsUsed = 0;
    private int maxSkips = 4;

    public MultiChoiceViewModel(ImageDao dataRepository) {
        this.eventSubject = io.reactivex.subjects.PublishSubject.create();
        this.repository = dataRepository;
    }

    private void loadMaxLevel() {
        // The count is stored before loadLevelImages runs, so the first NextLevelEvent already
        // carries the real maxLevel.
        this.levelSubscription = this.repository.countByCategory(this.mode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer imgCount) {
                        maxLevel = imgCount;
                        loadLevelImages();
                    }
                });
    }

    /**
     * Ends the stage with the current score; it is also the outcome of any failed image query.
     */
    private void finishStage() {
        eventSubject.onNext(StageClearEvent.create(correctCount));
    }

    private void loadLevelImages() {
        // Drops an earlier fetch so that a late result cannot overwrite levelImages for the new
        // level.
        disposeSubscription(dataSubscription);
        dataSubscription = this.repository.getRandomImages(shownNames, mode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<Image>>() {
                    @Override
                    public void accept(List<Image> imgList) {
                        // A full set of four becomes the level as is, and its answer word is added
                        // to the exclusion list.
                        if (imgList != null && imgList.size() == 4) {
                            shownNames.add(imgList.get(0).getWord());
                            levelImages = imgList;
                            eventSubject.onNext(NextLevelEvent.create(maxLevel, currentLevel, imgList));
                        } else {
                            // A short set is kept, and replenishImages tops it up before the level
                            // is announced.
                            levelImages = imgList;
                            shownNames.add(imgList.get(0).getWord());
                            replenishImages();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        finishStage();
                    }
                });
    }

    /**
     * True until maxSkips (4) skips have been used.
     */
    public boolean hasSkipsLeft(){
        return this.skipsUsed < this.maxSkips;
    }

    /**
     * With maxLevel 10, level 9 leads to level 10, and level 10 ends the stage instead.
     */
    void advanceLevel() {
        if (currentLevel < maxLevel) {
            startLevel(currentLevel + 1);
        } else {
            finishStage();
        }
    }

    /**
     * The cast applies before the division, so 12,500 ms gives 12 seconds. The skip event is
     * emitted before the next level is requested. After the fourth skip, further calls do nothing.
     */
    void skipQuestion() {
        if (this.skipsUsed < this.maxSkips) {
            int elapsedSeconds = (int) (System.currentTimeMillis() - levelStartMillis) / 1000;
            eventSubject.onNext(SkipEvent.create(attemptsOnLevel, elapsedSeconds));
            advanceLevel();
            this.skipsUsed++;
        }
    }

    /**
     * Fills the level by copying from the start of a result that excludes every word already in
     * the level; e.g. with 3 images present, only imgList.get(0) is added.
     */
    private void replenishImages() {
        // Get images until the level has four of them
        disposeSubscription(dataSubscription);
        // Excludes the words already in the level so the top-up does not repeat them; e.g. with 2
        // images present, imgList.get(0) and get(1) are appended.
        List<String> array = new ArrayList<>();
        for (Image image : levelImages) array.add(image.getWord());

        dataSubscription = this.repository.getRandomImages(array, mode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<Image>>() {
                    @Override
                    public void accept(List<Image> imgList) {
                        int currentCount = levelImages.size();
                        int n = 0;
                        while (currentCount < 4) {
                            levelImages.add(imgList.get(n));
                            n++;
                            currentCount++;
                        }
                        // Announces the same list object that levelImages holds, now grown to
                        // four.
                        eventSubject.onNext(NextLevelEvent.create(maxLevel, currentLevel, levelImages));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        finishStage();
                    }
                });
    }

    /**
     * Resets the score and starts again at level 1; shownNames and skipsUsed are kept.
     */
    void restartStage(final String hint) {
        this.correctCount = 0;

        startLevel(1);
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public boolean isCapitalMode() {
        return this.mode == 1;
    }

    public boolean isLowerCaseMode() {
        return this.mode == 2;
    }

    public boolean isDigitMode() {
        return this.mode == 3;
    }

    /**
     * The parameter shadows the field; the per-level fields are reset before the load, so events
     * from the new level never carry the old counts.
     */
    private void startLevel(int currentLevel) {
        this.attemptsOnLevel = 0;
        this.currentLevel = currentLevel;
        this.levelStartMillis = System.currentTimeMillis();

        if (maxLevel <= 0) {
            loadMaxLevel();
        } else {
            loadLevelImages();
        }
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getTotalLevels() {
        return maxLevel;
    }

    /**
     * Replaces any earlier observer, so only the latest consumer receives events, always on the
     * main thread.
     */
    void observeEvents(io.reactivex.functions.Consumer<MultiChoiceEvent> consumer) {
        disposeSubscription(eventSubscription);

        eventSubscription = eventSubject
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Needs a loaded level. The attempt counter is raised first, so a right answer on the first
     * try reports 1. The level is not advanced here; that takes a later advanceLevel call.
     */
    void checkAnswer(String answer) {
        attemptsOnLevel++;

        // Case-insensitive, so "Cat" matches "cat".
        if (levelImages.get(0).getWord().equalsIgnoreCase(answer)) {
            correctCount++;

            int elapsedTimeInSeconds = (int) (System.currentTimeMillis() - levelStartMillis) / 1000;
            eventSubject.onNext(RightAnswerEvent.create(
                    attemptsOnLevel,
                    elapsedTimeInSeconds,
                    currentLevel == maxLevel,
                    levelImages));
        } else {
            // Carries the answer image so the UI can show what was expected.
            eventSubject.onNext(WrongAnswerEvent.create(levelImages.get(0)));
        }
    }

    List<Image> getLevelImages() {
        if (levelImages == null) {
            throw new IllegalStateException("Level is not loaded yet");
        }
        return levelImages;
    }

    /**
     * Accepts null, so subscriptions that were never started can be passed in.
     */
    private void disposeSubscription(io.reactivex.disposables.Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    protected void onCleared() {
        disposeSubscription(dataSubscription);
        disposeSubscription(eventSubscription);
        disposeSubscription(levelSubscription);
    }

    /**
     * Only later queries see the new mode; maxLevel is loaded once, so a change after the first
     * level keeps the old count.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
