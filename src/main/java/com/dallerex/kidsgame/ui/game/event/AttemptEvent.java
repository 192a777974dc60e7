/*
 * Immutable event value holding an attempt count, elapsed seconds, a hint flag and a drawing;
 * create hands back the package-private implementation, which rejects a null drawing.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

public abstract class AttemptEvent extends GameEvent {

  public static AttemptEvent create(int numAttempts, int elapsedTimeInSeconds, boolean isHintUsed, Image drawing) {
    return new AutoValue_AttemptEvent(numAttempts, elapsedTimeInSeconds, isHintUsed, drawing);
  }

  public abstract Image getDrawing();
  public abstract int getElapsedTimeInSeconds();
  public abstract boolean isHintUsed();
  public abstract int getNumAttempts();
}
