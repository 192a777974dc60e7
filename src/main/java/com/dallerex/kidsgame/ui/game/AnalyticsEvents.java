/*
 * Thin static helpers that send game events to Firebase Analytics. Each builds a Bundle of
 * parameters where needed and logs it under a fixed event name. The caller supplies the
 * FirebaseAnalytics instance, and the class keeps no state.
 */
package com.dallerex.kidsgame.ui.game;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics events logged by the game.
 */
public final class AnalyticsEvents {
  /**
   * Logs a stage start with no parameters.
   */
  public static void logStageStart(FirebaseAnalytics firebaseAnalytics){
      firebaseAnalytics.logEvent("stage_start_ga",null);
  }

  /**
   * Logs any event name the caller chooses, with no parameters, for events that have no dedicated
   * helper.
   */
  public static void logEvent(FirebaseAnalytics firebaseAnalytics,String eventName){
      firebaseAnalytics.logEvent(eventName,null);

  }

  public static void logLevelStart(FirebaseAnalytics firebaseAnalytics,String levelName){
        Bundle bundle = new Bundle();
        bundle.putString("level_name",levelName);
        firebaseAnalytics.logEvent("level_start",bundle);
  }
  /**
   * The given answer string is stored under the level_name parameter key.
   */
  public static void logLevelWrongAnswer(FirebaseAnalytics firebaseAnalytics,String answer){
        Bundle bundle = new Bundle();
        bundle.putString("level_name",answer);
        firebaseAnalytics.logEvent("level_wrong_answer_ga",bundle);
  }
    public static void logAdPrompt(FirebaseAnalytics firebaseAnalytics,String id){
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id_ga",id);
        firebaseAnalytics.logEvent("ad_prompt_ga",bundle);
    }

  /**
   * hintUsed is sent as a long, 1 or 0, not as a boolean; for example, a success with a hint logs
   * hint_used_ga = 1.
   */
  public static void logLevelSuccess(FirebaseAnalytics firebaseAnalytics,String levelName,int numberOfAttempts,int timeElapsed,boolean hintUsed){
        Bundle bundle = new Bundle();
      bundle.putString("level_name",levelName);
      bundle.putInt("number_of_attempts_ga",numberOfAttempts);
      bundle.putInt("elapsed_time_sec_ga",timeElapsed);
      bundle.putLong("hint_used_ga",hintUsed?1L:0L);
      firebaseAnalytics.logEvent("level_success_ga",bundle);
  }
    /**
     * Sends the same parameter keys as logLevelSuccess under a fail event name, so both results
     * can be compared on the same keys.
     */
    public static void logLevelFail(FirebaseAnalytics firebaseAnalytics,String levelName,int numberOfAttempts,int timeElapsed,boolean hintUsed){
        Bundle bundle = new Bundle();
        bundle.putString("level_name",levelName);
        bundle.putInt("number_of_attempts_ga",numberOfAttempts);
        bundle.putInt("elapsed_time_sec_ga",timeElapsed);
        bundle.putLong("hint_used_ga",hintUsed?1L:0L);
        firebaseAnalytics.logEvent("level_fail_ga",bundle);
    }
    /**
     * Reports only the count of correct answers in the stage.
     */
    public static void logStageEnd(FirebaseAnalytics firebaseAnalytics,int correctAnswers){
        Bundle bundle = new Bundle();
        bundle.putInt("number_of_correct_answers_ga",correctAnswers);
        firebaseAnalytics.logEvent("stage_end_ga",bundle);
    }

}
