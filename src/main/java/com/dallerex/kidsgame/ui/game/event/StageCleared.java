/*
 * Immutable event value carrying the number of correct answers, compared by that count.
 */
package com.dallerex.kidsgame.ui.game.event;

public abstract class StageCleared extends GameEvent {

  public static StageCleared create(int numCorrectAnswers) {
    return new AutoValue_StageCleared(numCorrectAnswers);
  }
  public abstract int getNumCorrectAnswers();
}
