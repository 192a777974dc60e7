/*
 * Exercises GameViewModel's rules directly, with no activity. The data is the shipped images plus
 * five extras whose fourth field puts them in categories 91 to 94. start() builds a model on the
 * database DAO and remote config, records every emitted event in a list, starts the stage and
 * waits for the first LevelLoadedEvent. await() returns the newest event of a type. type() fills
 * tiles as key taps would, and answer() reads the tiles back.
 */
package com.dallerex.kidsgame.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.data.ImageDatabaseHolder;
import com.dallerex.kidsgame.ui.game.adapter.LetterTile;
import com.dallerex.kidsgame.ui.game.event.AttemptEvent;
import com.dallerex.kidsgame.ui.game.event.CorrectAnswerEvent;
import com.dallerex.kidsgame.ui.game.event.GameEvent;
import com.dallerex.kidsgame.ui.game.event.LevelLoadedEvent;
import com.dallerex.kidsgame.ui.game.event.RoundFailed;
import com.dallerex.kidsgame.ui.game.event.StageCleared;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The spelling game's rules, on the shipped data plus a few words of unused categories. */
@RunWith(RobolectricTestRunner.class)
public class GameViewModelTest {
    /**
     * Filled by the model's observer; start() clears it for each new model.
     */
    private final List<GameEvent> events = new ArrayList<>();

    @Before
    public void fillDatabase() throws Exception {
        TestHost.prepare();
        List<Image> images = TestHost.shippedImages();
        // The fourth argument matches the category id passed to start(), so each of these words
        // forms its own category.
        images.add(new Image("91", "Ice Cream", "/images/c5.png", "91", ""));
        images.add(new Image("92", "Thunderstorms", "/images/c5.png", "92", ""));
        images.add(new Image("93", "Supercalifragilistic", "/images/c5.png", "93", ""));
        // Two images with one word: the second level finds no unplayed image.
        images.add(new Image("94", "Moon", "/images/c5.png", "94", ""));
        images.add(new Image("95", "Moon", "/images/c5.png", "94", ""));
        TestHost.insert(images);
    }

    @Test
    public void keyboardHoldsTheWordAndDecoysOfItsKind() throws Exception {
        // Categories 1, 2 and 3 give 8 keys of one kind: capitals, lowercase and digits.
        assertKeys(start(1, "1"), "[A-Z]{8}");
        assertKeys(start(2, "1"), "[a-z]{8}");
        assertKeys(start(3, "1"), "[0-9]{8}");
        // Spaces are no keys; other levels fill up to 12 or 18 keys, longer words get no decoys.
        assertKeys(start(91, "1"), "[A-Za-z]{12}");
        assertKeys(start(92, "1"), "[A-Za-z]{18}");
        assertKeys(start(93, "1"), "[A-Za-z]{20}");
    }

    @Test
    public void difficultySetsTheRevealedPrefixButNotForLetters() throws Exception {
        for (int difficulty = 0; difficulty <= 2; difficulty++) {
            GameViewModel model = start(5, String.valueOf(difficulty));
            String word = model.getLevel().getWord().toUpperCase();
            // Difficulty 0 reveals 2 letters, 1 reveals 1 and 2 reveals none; the next position
            // starts right after the revealed prefix.
            int shown = 2 - difficulty;
            assertEquals(word.substring(0, shown) + word.substring(shown).replaceAll(".", "_"), answer(model));
            assertEquals(shown, model.getNextPosition());
        }
        // Letter and digit levels always play as hard.
        assertEquals("_", answer(start(1, "0")));
    }

    @Test
    public void hintsRevealOverTheSpaceUntilTheWordIsDone() throws Exception {
        GameViewModel model = start(91, "1");
        // Difficulty 1 reveals "I". Three hints add C, E and then, skipping the space, C, giving
        // "ICE C____".
        for (int i = 0; i < 3; i++) {
            model.revealNextLetter();
        }
        assertEquals("ICE C____", answer(model));
        // Four of these hints fill R, E, A and M. The fifth comes at the word's end and must
        // change nothing.
        for (int i = 0; i < 5; i++) {
            model.revealNextLetter();
        }
        assertEquals("ICE CREAM", answer(model));
        assertTrue(model.isAnswerComplete());
        model.checkAnswer();
        // An answer completed through hints is reported as hint-used.
        assertTrue(await(CorrectAnswerEvent.class).isHintUsed());
    }

    @Test
    public void aHintOfTwoLettersFillsBothAndStopsAtTheWordEnd() throws Exception {
        // A reward_amount of 2 makes one hint reveal two letters. From "I" it adds C and E, and
        // after CREA is typed it adds only M.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("reward_amount", 2L));
        GameViewModel model = start(91, "1");
        model.revealNextLetter();
        assertEquals("ICE _____", answer(model));
        type(model, "CREA");
        model.revealNextLetter();
        assertEquals("ICE CREAM", answer(model));
        assertTrue(model.isAnswerComplete());
    }

    @Test
    public void checkFailsIncompleteOrWrongAnswersAndIgnoresCase() throws Exception {
        GameViewModel model = start(5, "2");
        String word = model.getLevel().getWord();
        // The empty answer fails attempt 1 and all Z's fail attempt 2. After the reset, the
        // uppercase word passes on attempt 3, so case is ignored.
        model.checkAnswer();
        await(RoundFailed.class);
        type(model, word.replaceAll(".", "Z"));
        model.checkAnswer();
        await(RoundFailed.class);
        // Clears the typed Z's so that type() starts again from the first free tile.
        model.buildTiles();
        type(model, word.toUpperCase());
        model.checkAnswer();
        assertEquals(3, await(CorrectAnswerEvent.class).getNumAttempts());
    }

    @Test
    public void fourSkipsAtMostAndTheStageEndsAfterItsLastLevel() throws Exception {
        GameViewModel model = start(5, "1");
        for (int level = 2; level <= 5; level++) {
            // Four skips move from level 1 to level 5. The fifth skip is refused and the level
            // stays at 5.
            model.skipLevel();
            assertEquals(level, await(LevelLoadedEvent.class).getCurrentLevel());
        }
        model.skipLevel();
        assertEquals(5, model.getCurrentLevel());
        // nextLevel after the last level clears the stage with no correct answers, and four
        // AttemptEvents match the four accepted skips.
        model.nextLevel();
        assertEquals(0, await(StageCleared.class).getNumCorrectAnswers());
        assertEquals(4, count(AttemptEvent.class));
    }

    @Test
    public void noUnplayedImageLeftEndsTheStage() throws Exception {
        GameViewModel model = start(94, "2");
        type(model, "MOON");
        model.checkAnswer();
        await(CorrectAnswerEvent.class);
        // nextLevel leads straight to StageCleared instead of a LevelLoadedEvent, with the single
        // solved word counted.
        model.nextLevel();
        assertEquals(1, await(StageCleared.class).getNumCorrectAnswers());
    }

    @Test
    public void maskKeepsSpacesAndHidesAtLeastTheLastLetter() {
        // The first n characters stay visible, spaces stay, and the rest become '*'. The last
        // letter is hidden even when n reaches the length, so "ab" with 5 gives "a*".
        assertEquals("ca* ***", TextMasker.maskText("cat dog", 2));
        assertEquals("a*", TextMasker.maskText("ab", 5));
        assertEquals("***", TextMasker.maskText("cat", 0));
    }

    private GameViewModel start(int category, String difficulty) throws Exception {
        GameViewModel model = new GameViewModel(
                ImageDatabaseHolder.getImageDao(RuntimeEnvironment.getApplication()), FirebaseRemoteConfig.getInstance());
        model.setLevelType(category);
        events.clear();
        model.observe(events::add);
        model.startStage(difficulty);
        await(LevelLoadedEvent.class);
        return model;
    }

    /** Waits for the next event of the type and returns it. */
    private <T extends GameEvent> T await(Class<T> type) throws Exception {
        // Counting first means an older event of the same type in the list is not taken for the
        // new one.
        int seen = count(type);
        TestHost.await(() -> count(type) > seen);
        // Runs anything posted to the main looper along with the event before the caller checks
        // the model.
        ShadowLooper.idleMainLooper();
        // Scans backwards to return the newest match. The wait ensures one exists, so the loop
        // always ends.
        for (int i = events.size() - 1; ; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
    }

    private int count(Class<? extends GameEvent> type) {
        int n = 0;
        for (GameEvent event : events) {
            n += type.isInstance(event) ? 1 : 0;
        }
        return n;
    }

    private static void type(GameViewModel model, String letters) {
        for (char letter : letters.toCharArray()) {
            // Each letter goes to the next free position, passing over revealed tiles and the
            // space, as a key tap would.
            model.revealLetter(letter, model.getNextPosition());
        }
    }

    /** The answer tiles, "_" for an empty one. */
    private static String answer(GameViewModel model) {
        StringBuilder answer = new StringBuilder();
        for (LetterTile tile : model.getTiles()) {
            answer.append(tile.getUserLetter() == null ? '_' : tile.getUserLetter());
        }
        return answer.toString();
    }

    /** The keys match the pattern and hold every letter of the word. */
    private static void assertKeys(GameViewModel model, String pattern) {
        // Works on a copy so each letter of the word crosses off one key; a repeated letter needs
        // as many keys as it appears.
        StringBuilder keys = new StringBuilder(model.getKeyboardLetters());
        assertTrue(keys + " !~ " + pattern, keys.toString().matches(pattern));
        // Spaces are removed because they have no key.
        for (char letter : model.getLevel().getWord().replace(" ", "").toCharArray()) {
            int at = keys.indexOf(String.valueOf(letter));
            assertTrue(letter + " missing", at >= 0);
            keys.deleteCharAt(at);
        }
    }
}
