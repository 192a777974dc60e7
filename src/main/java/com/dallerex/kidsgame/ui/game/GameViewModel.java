/*
 * Runs a spelling stage: startStage resets counters, then each level is loaded in turn from the
 * image repository, and its word is split into answer tiles and a shuffled keyboard of word
 * letters plus decoys. Placed letters and hints advance one shared cursor across the tiles, hints
 * moving it by a remote-configured amount, and checkAnswer compares the filled tiles with the
 * word. Results go out as GameEvent objects through one PublishSubject that the view joins via
 * observe. setLevelType must run before startStage, and repository queries run on an IO thread
 * with results delivered on the main thread.
 */
package com.dallerex.kidsgame.ui.game;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.ui.game.adapter.LetterTile;
import com.dallerex.kidsgame.ui.game.event.AttemptEvent;
import com.dallerex.kidsgame.ui.game.event.CorrectAnswerEvent;
import com.dallerex.kidsgame.ui.game.event.GameEvent;
import com.dallerex.kidsgame.ui.game.event.HintRevealedEvent;
import com.dallerex.kidsgame.ui.game.event.LevelLoadedEvent;
import com.dallerex.kidsgame.ui.game.event.RoundFailed;
import com.dallerex.kidsgame.ui.game.event.StageCleared;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class GameViewModel extends ViewModel {
    private static final String TAG = "GameViewModel";
    private final ImageDao levelRepository;
    /**
     * Single stream for all game events; as a PublishSubject it only delivers events emitted after
     * a subscriber joins.
     */
    private PublishSubject<GameEvent> stateSubject;
    private io.reactivex.disposables.Disposable loadDisposable, countDisposable, answerDisposable;
    private int cursor;  // next answer position
    private Image level;
    private String keyboardLetters;
    private int levelIndex = 1;  // current level within the stage
    private int attemptCount = 0;
    private String revealedText;
    /**
     * Number of letters shown at level start, set by computeRevealCount from difficulty; it is
     * also where the cursor starts.
     */
    private int revealCount = 1;
    /**
     * Letters filled per hint, read from remote config at each stage start; it stays 1 until then.
     */
    private int revealStep = 1;
    private int difficulty;
    // level state
    private long startTime;  // level start time, used for the elapsed seconds
    private int correctCount = 0;  // number of correct answers
    /**
     * Cleared in loadLevel when the reveal count plus one hint step would cover the whole word;
     * read by canAdvance.
     */
    private boolean hasRemaining;
    /**
     * Set once hints have filled the tiles to the end of the word; revealNextLetter then does
     * nothing.
     */
    private boolean finished;
    /**
     * Words already used in this stage, passed to the repository so they are not picked again;
     * cleared at stage start.
     */
    private List<String> playedLevels = new ArrayList<>();
    private int levelType = 0;
    private int skipsUsed = 0; // number of skips used
    // configuration
    private int maxSkips = 4;
    /**
     * Stays 0 until the first count query returns; startLevel only queries when it is 0 or less,
     * so later stages on the same view model reuse the count.
     */
    int levelCount = 0;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Answer tiles of the current level, one per character of the uppercased word, spaces
     * included.
     */
    ArrayList<LetterTile> tiles;

    public GameViewModel(ImageDao levelRepository, FirebaseRemoteConfig remoteConfig) {
        stateSubject = PublishSubject.create();
        this.levelRepository = levelRepository;
        this.remoteConfig = remoteConfig;

    }

    /**
     * Maps difficulty 0 to two revealed letters, 2 to none and any other value to one, then places
     * the cursor just after them.
     */
    private void computeRevealCount() {
        switch (difficulty) {
            case 0:
                revealCount = 2;
                break;
            case 2:
                revealCount = 0;
                break;

            default:
                revealCount = 1;
        }

        cursor = revealCount;
    }

    /**
     * Counts the levels of the current type off the main thread and stores the count before
     * loading the first level, so levelCount is set before LevelLoadedEvent is built.
     */
    private void loadLevelCount() {
        countDisposable = levelRepository.countByCategory(levelType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        levelCount = count;
                        loadLevel();
                    }
                });
    }

    private void loadRewardAmount() {
        // getLong returns a long, which is narrowed to int here.
        revealStep = (int) remoteConfig.getLong("reward_amount");
        Log.d(TAG, "Reward amount set to " + revealStep);

    }

    private void showStageEnd() {
        stateSubject.onNext(StageCleared.create(correctCount));

    }

    private void loadLevel() {
        // Cancels any pending load first, so a late result from an earlier request cannot
        // overwrite the new level.
        dispose(loadDisposable);

        loadDisposable = levelRepository.getRandomImage(playedLevels,levelType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Image>() {
                    @Override
                    public void accept(Image lvl) {
                        // cursor still equals revealCount here, because startLevel ran
                        // computeRevealCount before this load.
                        revealedText = TextMasker.maskText(lvl.getWord(), cursor);
                        // Played words are passed to every later getRandomImage call in this stage.
                        playedLevels.add(lvl.getWord());
                        // level must be assigned before the decoy count below, because
                        // isCapitalLevel, isLowerCaseLevel, isDigitLevel and generateDecoys all
                        // read it.
                        level = lvl;


                        int numDecoys = 0;
                        String text = level.getWord().replaceAll(" ","");
                        // Only letter and number level types whose first character matches use a
                        // fixed 8-key board; for example, a one-letter capital level gets 7
                        // decoys.
                        if(isCapitalLevel() || isLowerCaseLevel() || isDigitLevel()){    // set fixed number of decoys
                            numDecoys = 8 - text.length();
                        }
                        else{
                            // Other words are padded to 12 or 18 keys: "CAT" gets 9 decoys, "TOY
                            // BOX" counts 6 letters without the space and gets 6, and words of 19
                            // letters or more get none.
                            if(text.length()<=12)
                                numDecoys = 12 - text.length();
                            else if(text.length()<=18)
                                numDecoys = 18 - text.length();
                        }
                        // Clamps a negative count to no decoys, as for a 10-letter word on an
                        // 8-key level.
                        numDecoys = (numDecoys<=0)?0:numDecoys;
                        keyboardLetters = mixLettersWithDecoys(text,numDecoys);

                        // hasRemaining is only set back to true in startLevel. For example,
                        // revealCount 1, revealStep 1 and the word "AB" clear it at once.
                        if (revealCount + revealStep >= level.getWord().length()) hasRemaining = false;
                        // buildTiles
                        tiles = new ArrayList<>();
                        // Same construction as buildTiles, but without touching the cursor.
                        String text_upperCase = level.getWord().toUpperCase();
                        for (int i = 0; i < text_upperCase.length(); i++) {
                            tiles.add(new LetterTile(text_upperCase.charAt(i)));
                        }
                        // Pre-fills the first revealCount tiles; with revealCount 2 and the word
                        // "CAT", C and A are shown and the cursor points at T.
                        for (int i = 0; i < revealCount; i++) {
                            tiles.get(i).setUserLetter(tiles.get(i).getLetter());
                            tiles.get(i).setRevealed(true);
                        }
                        // Emitted only after tiles and keyboard letters are ready, so a subscriber
                        // may read getTiles and getKeyboardLetters when handling it.
                        stateSubject.onNext(LevelLoadedEvent.create(levelCount, levelIndex, revealedText,lvl));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any repository error ends the stage with the current correct count and
                        // loads no level.
                        showStageEnd();
                    }
                });
    }

    public int getLevelCount() {
        return levelCount;
    }

    // level type 1: capital letters
    public boolean isCapitalLevel() {
        // True only on type 1 levels whose word starts with an uppercase letter; false before the
        // first level loads.
        return level != null && Character.isUpperCase(level.getWord().charAt(0)) && levelType== 1;
    }

    // level type 4: mixed
    public boolean isMixedLevel() {
        return levelType== 4;
    }

    /**
     * True while the word, at load time, was long enough for a hint to leave letters hidden, and
     * hints have not yet reached the end.
     */
    boolean canAdvance() {
        return hasRemaining && !finished;
    }

    // level type 3: numbers
    public boolean isDigitLevel() {
        return level != null && Character.isDigit(level.getWord().charAt(0)) && levelType== 3;
    }

    /**
     * startStage resets skipsUsed, so with maxSkips at 4 four skips are allowed per stage.
     */
    public boolean hasSkipsLeft() {
        return skipsUsed < maxSkips;
    }

    // level type 2: small letters
    public boolean isLowerCaseLevel() {
        return level != null && Character.isLowerCase(level.getWord().charAt(0)) && levelType== 2;
    }

    boolean isLevelLoaded() {
        return level != null;
    }

    void nextLevel() {
        // levelIndex is 1-based; with levelCount 5, calling this on level 5 ends the stage and
        // starts no level 6.
        if(levelIndex<levelCount)
            startLevel(++levelIndex);
        else
            showStageEnd();
    }

    /**
     * The skip event carries the current level, attempts and finished flag before nextLevel starts
     * the next level. skipsUsed counts skips against maxSkips.
     */
    void skipLevel() {
        if (skipsUsed < maxSkips) {

            // The millisecond difference is cast to int before dividing, so 4500 ms gives 4
            // seconds.
            int elapsedTimeSec = (int) (System.currentTimeMillis() - startTime) / 1000;
            stateSubject.onNext(AttemptEvent.create(attemptCount, elapsedTimeSec, finished,level));
            nextLevel();
            skipsUsed++;
        }
    }

    /**
     * Moves the cursor by revealStep, at most to the word end, steps over one space tile, and
     * fills every tile the cursor passed. For example, cursor 1 with step 1 fills index 1.
     * Reaching the word length sets finished, and later calls do nothing.
     */
    void revealNextLetter() {

        if(finished)
            return;
        int from = cursor;
        cursor = Math.min(cursor + revealStep, tiles.size());
        // Example with the word "A B" (tiles A, space, B), cursor 1 and step 1: the cursor becomes
        // 2, tile 1 is a space so it moves to 3, and tiles 1 and 2 are filled.
        if(tiles.get(cursor-1).isSpaceTile())   // if space_tile, skip to next
            ++cursor;
        for (int i = from; i < cursor; i++)   //reveal letters
            tiles.get(i).setUserLetter(tiles.get(i).getLetter());
        // The masked text is rebuilt from the new cursor position and sent with the hint event.
        revealedText = TextMasker.maskText(level.getWord(),cursor);
        stateSubject.onNext(HintRevealedEvent.create(revealedText,level));
        if(cursor>=level.getWord().length()){
            finished = true;
        }
    }

    /**
     * Every call counts as an attempt, even with tiles still empty; an incomplete board always
     * reports RoundFailed.
     */
    void checkAnswer() {
        boolean matches = false;

        ++attemptCount;
        if(isAnswerComplete()) {     // if total tiles entered is equal to number of tiles needed/allocated

            // Space tiles already hold a space as their user letter, so the joined string lines up
            // with the word; for example, tiles "A", " ", "B" give "A B".
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < tiles.size(); i++) {
                sb.append(tiles.get(i).getUserLetter());
            }
            // Case is ignored because tiles hold uppercase letters while the stored word may not.
            matches = level.getWord().equalsIgnoreCase(sb.toString());
        }
        if (matches) {
            correctCount++;
            int elapsedTimeSec = (int) (System.currentTimeMillis() - startTime) / 1000;
            // Also reports whether this was the stage's last level and whether hints had filled
            // the word.
            stateSubject.onNext(CorrectAnswerEvent.create(attemptCount, elapsedTimeSec,levelIndex==levelCount, finished,level));
        } else {
            // user provided wrong input
            stateSubject.onNext(RoundFailed.create(level));
        }

    }
    /**
     * Rebuilds the tiles from the loaded level and rewinds the cursor to revealCount, dropping any
     * letters the player placed; a level must already be loaded.
     */
    public void buildTiles() {
        tiles = new ArrayList<>();
        String text_upperCase = level.getWord().toUpperCase();
        for (int i = 0; i < text_upperCase.length(); i++) {
            tiles.add(new LetterTile(text_upperCase.charAt(i)));
        }
        for (int i = 0; i < revealCount; i++) {
            tiles.get(i).setUserLetter(tiles.get(i).getLetter());
            tiles.get(i).setRevealed(true);
        }
        cursor = revealCount;
    }
    ArrayList<LetterTile> getTiles(){
        return tiles;
    }

    Image getLevel() {
        if (level == null) {
            throw new IllegalStateException("Level is not loaded yet");
        }
        return level;
    }

    public int getCurrentLevel() {
        return levelIndex;
    }


    /**
     * Has a side effect: when the cursor sits on a space tile it is moved past it, so "A B" with
     * cursor 1 returns 2. Only one space is skipped.
     */
    public int getNextPosition() {
        // skip a space tile
        if(cursor<tiles.size() && tiles.get(cursor).isSpaceTile()) ++cursor;
        return cursor;
    }

    /**
     * Advances the cursor by one whatever the position, so isAnswerComplete counts placed letters;
     * position only picks the tile.
     */
    public void revealLetter(Character letter, int position) {
        ++cursor;
        tiles.get(position).setUserLetter(letter);

    }

    public int getLevelType() {
        return levelType;
    }
    public String getKeyboardLetters() {
        return keyboardLetters;
    }
    /**
     * Parses the level state as a decimal int, so a non-numeric value throws
     * NumberFormatException. It reads levelType, so setLevelType must run first.
     */
    private void setDifficulty(String levelState) {

        difficulty = Integer.valueOf(levelState);
        // small letter, capital letter and number levels reveal no letters
        if(levelType==2 || levelType==1 || levelType==3)
            difficulty = 2;
    }

    /**
     * Compares the cursor, not the tiles' contents, with the tile count.
     */
    public boolean isAnswerComplete() {
        return tiles.size() == cursor;
    }

    /**
     * Replaces any earlier observer. A PublishSubject does not replay earlier events, so observe
     * must be called before starting a stage.
     */
    void observe(io.reactivex.functions.Consumer<GameEvent> observer) {
        dispose(answerDisposable);
        answerDisposable = stateSubject
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Uppercase letters are the default, used by capital and mixed levels; lowercase and digit
     * levels switch sets. Characters are drawn independently, so decoys may repeat or match word
     * letters.
     */
    private String generateDecoys(int length) {
        String CHARSET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (isLowerCaseLevel()){
            CHARSET = "abcdefghijklmnopqrstuvwxyz";
        }
        else if(isDigitLevel()){
            CHARSET = "0123456789";
        }
        StringBuilder sb = new StringBuilder(length);
        Random random = new Random();
        int m = CHARSET.length();
        for (int i = 0; i < length; i++) {
            sb.append(CHARSET.charAt(random.nextInt(m)));
        }
        return sb.toString();
    }


    /**
     * The order matters. setDifficulty must run before startLevel, which reads the difficulty.
     * revealStep must be loaded before any level callback uses it. levelCount is kept between
     * calls.
     */
    void startStage(String levelState) {
        correctCount = 0;
        skipsUsed = 0;
        setDifficulty(levelState);
        loadRewardAmount();
        // Clearing here lets words from an earlier stage appear again.
        playedLevels.clear();

        startLevel(1);
    }

    /**
     * Resets per-level counters and the timer, then computes the reveal count before any load, so
     * loadLevel sees the matching cursor.
     */
    private void startLevel(int level) {
        attemptCount = 0;
        hasRemaining = true;
        finished = false;
        levelIndex = level;
        startTime = System.currentTimeMillis();
        computeRevealCount();

        // The count is queried only once; later levels go straight to loading.
        if (levelCount <= 0) { loadLevelCount(); }
        else { loadLevel(); }
    }

    private void dispose(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) { disposable.dispose(); }
    }

    /**
     * Disposes every stored subscription, so no callback runs against the view model after it is
     * cleared.
     */
    @Override
    protected void onCleared() {
        dispose(loadDisposable);
        dispose(answerDisposable);
        dispose(countDisposable);

    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    /**
     * Joins word letters and decoys, then removes a random remaining element at each step until
     * none are left. Math.random is below 1, so the index stays in range, and the result has
     * text.length() + numDecoys characters.
     */
    private String mixLettersWithDecoys(String text, int numDecoys){
        List<Character> letters = new ArrayList<>();
        String decoys = generateDecoys(numDecoys);

        char[] levelAlphabets = text.toCharArray();
        for(Character c: levelAlphabets)
            letters.add(c);
        char[] decoyLetters = decoys.toCharArray();
        for(Character c: decoyLetters)
            letters.add(c);

        StringBuilder sb = new StringBuilder(text.length());
        Character ch;

        while(letters.size()!=0){
            double random = Math.random();
            ch = letters.remove((int) (random * letters.size()));
            sb.append(ch);
        }
        return sb.toString();
    }
}
