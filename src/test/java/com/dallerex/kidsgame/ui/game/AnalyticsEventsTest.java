/*
 * Calls each AnalyticsEvents helper once on a FirebaseAnalytics instance and compares what reaches
 * the log under the "FirebaseAnalytics" tag. Each log line is split on spaces into a set of words.
 * So the order of parameters inside a line does not matter, but the event name, every key=value
 * pair and the order of the eight lines do.
 */
package com.dallerex.kidsgame.ui.game;

import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Each event reaches FirebaseAnalytics under its name with its parameters. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @Test
    public void eachEventIsLoggedWithItsParameters() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Clearing right before the calls keeps earlier log lines from shifting the list that gets
        // compared.
        ShadowLog.clear();
        AnalyticsEvents.logStageStart(analytics);
        AnalyticsEvents.logEvent(analytics, "Planets");
        AnalyticsEvents.logLevelStart(analytics, "moon");
        AnalyticsEvents.logLevelWrongAnswer(analytics, "mon");
        AnalyticsEvents.logAdPrompt(analytics, "unit");
        // The boolean hint flag reaches the log as hint_used_ga=1 for true here and as 0 for false
        // in the next call.
        AnalyticsEvents.logLevelSuccess(analytics, "sun", 2, 30, true);
        AnalyticsEvents.logLevelFail(analytics, "star", 3, 40, false);
        AnalyticsEvents.logStageEnd(analytics, 4);

        List<Set<String>> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Duplicate words in one line would collapse in the set, but no expected line repeats
            // a word.
            lines.add(new HashSet<>(Arrays.asList(item.msg.split(" "))));
        }
        assertEquals(Arrays.asList(
                words("stage_start_ga"),
                words("Planets"),
                words("level_start level_name=moon"),
                words("level_wrong_answer_ga level_name=mon"),
                words("ad_prompt_ga ad_unit_id_ga=unit"),
                words("level_success_ga level_name=sun number_of_attempts_ga=2 elapsed_time_sec_ga=30 hint_used_ga=1"),
                words("level_fail_ga level_name=star number_of_attempts_ga=3 elapsed_time_sec_ga=40 hint_used_ga=0"),
                words("stage_end_ga number_of_correct_answers_ga=4")), lines);
    }

    /**
     * Builds an expected line the same way the log lines are split, so both sides compare as sets
     * of words.
     */
    private static Set<String> words(String line) {
        return new HashSet<>(Arrays.asList(line.split(" ")));
    }
}
