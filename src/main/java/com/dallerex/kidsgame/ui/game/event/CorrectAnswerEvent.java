/*
 * Immutable event value for a correct answer, holding attempt count, elapsed seconds, a
 * final-level flag, a hint flag and a drawing. create forwards its arguments in the same order to
 * the package-private implementation, which rejects a null drawing.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

public abstract class CorrectAnswerEvent extends GameEvent {

  public static CorrectAnswerEvent create(int numAttempts,
                                          int elapsedTimeInSeconds,
                                          boolean isFinalLevel,
                                          boolean isHintUsed, Image drawing) {
    return new AutoValue_CorrectAnswerEvent(numAttempts, elapsedTimeInSeconds,
            isFinalLevel, isHintUsed, drawing);
  }

  public abstract Image getDrawing();
  public abstract int getElapsedTimeInSeconds();
  public abstract boolean isFinalLevel();
  public abstract boolean isHintUsed();
  public abstract int getNumAttempts();
}
