/*
 * Plays ten stages of the multiple-choice quiz in category 24 and checks the events each stage
 * emits. A fresh MultiChoiceViewModel per stage appends every event to the shared events list
 * through its observer. next idles the main looper, waits until the list holds an event and
 * removes the oldest, and its cast fails if that event is of another kind. level reads a
 * NextLevelEvent and checks its number, the total of five levels and four distinct words. Each
 * stage runs one wrong answer, four skips and one right answer through all five levels.
 */
package com.dallerex.kidsgame.ui.multichoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.dallerex.kidsgame.TestHost;
import com.dallerex.kidsgame.data.Image;
import com.dallerex.kidsgame.data.ImageDao;
import com.dallerex.kidsgame.data.ImageDatabaseHolder;
import com.dallerex.kidsgame.ui.multichoice.event.MultiChoiceEvent;
import com.dallerex.kidsgame.ui.multichoice.event.NextLevelEvent;
import com.dallerex.kidsgame.ui.multichoice.event.RightAnswerEvent;
import com.dallerex.kidsgame.ui.multichoice.event.SkipEvent;
import com.dallerex.kidsgame.ui.multichoice.event.StageClearEvent;
import com.dallerex.kidsgame.ui.multichoice.event.WrongAnswerEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The quiz's levels over the shipped data, where category 24 has five images. */
@RunWith(RobolectricTestRunner.class)
public class MultiChoiceViewModelTest {
    private final List<MultiChoiceEvent> events = new ArrayList<>();

    @Test
    public void fourSkipsAtMostThenTheLastLevelEndsTheStageWithFourDistinctChoicesEach() throws Exception {
        TestHost.prepare();
        TestHost.insert(TestHost.shippedImages());
        ImageDao dao = ImageDatabaseHolder.getImageDao(RuntimeEnvironment.getApplication());
        // Levels 3 and 4 are filled up by a random pick, so several stages are played.
        for (int stage = 0; stage < 10; stage++) {
            MultiChoiceViewModel viewModel = new MultiChoiceViewModel(dao);
            viewModel.setMode(24);
            viewModel.observeEvents(events::add);
            viewModel.restartStage(null);
            Image answer = level(1);
            // A wrong answer keeps level 1: the answer image is reported and no NextLevelEvent
            // follows, so the next level comes only after a skip.
            viewModel.checkAnswer("none");
            assertSame(answer, next(WrongAnswerEvent.class).getDrawing());
            for (int n = 2; n <= 5; n++) {
                assertTrue(viewModel.hasSkipsLeft());
                viewModel.skipQuestion();
                next(SkipEvent.class);
                answer = level(n);
            }
            // Four skips have been used by level 5, and none are left.
            assertFalse(viewModel.hasSkipsLeft());
            // The word is sent in upper case, so it counts as right only if words are matched
            // regardless of case.
            viewModel.checkAnswer(answer.getWord().toUpperCase());
            assertTrue(next(RightAnswerEvent.class).isFinalLevel());
            viewModel.advanceLevel();
            // Only this answer counts, since the wrong try on level 1 and the four skipped levels
            // add nothing, so the count is 1.
            assertEquals(1, next(StageClearEvent.class).getNumCorrectAnswers());
        }
    }

    /** Awaits level n and checks its four distinct words; its first image is the answer. */
    private Image level(int n) throws Exception {
        NextLevelEvent event = next(NextLevelEvent.class);
        assertEquals(n, event.getCurrentLevel());
        assertEquals(5, event.getMaxLevel());
        Set<String> words = new HashSet<>();
        for (Image image : event.getImages()) words.add(image.getWord());
        assertEquals(4, words.size());
        return event.getImages().get(0);
    }

    private <T> T next(Class<T> type) throws Exception {
        ShadowLooper.idleMainLooper();
        TestHost.await(() -> !events.isEmpty());
        return type.cast(events.remove(0));
    }
}
