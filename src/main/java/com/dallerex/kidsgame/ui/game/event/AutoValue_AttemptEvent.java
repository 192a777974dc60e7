/*
 * Concrete value implementation of AttemptEvent. The constructor stores the attempt count, elapsed
 * seconds, hint flag and drawing, refusing a null drawing. The getters return those values, and
 * equals, hashCode and toString are all built from the same four fields.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

final class AutoValue_AttemptEvent extends AttemptEvent {
  private final int numAttempts;
  private final int elapsedTimeInSeconds;
  private final boolean isHintUsed;
  private final Image drawing;

  AutoValue_AttemptEvent(
      int numAttempts,
      int elapsedTimeInSeconds,
      boolean isHintUsed,
      Image drawing) {
    this.numAttempts = numAttempts;
    this.elapsedTimeInSeconds = elapsedTimeInSeconds;
    this.isHintUsed = isHintUsed;
    // Failing here lets equals and hashCode call methods on drawing without their own null checks.
    if (drawing == null) {
      throw new NullPointerException("Null drawing");
    }
    this.drawing = drawing;
  }

  @Override
  public Image getDrawing() {
    return drawing;
  }

  @Override
  public int getElapsedTimeInSeconds() {
    return elapsedTimeInSeconds;
  }

  @Override
  public boolean isHintUsed() {
    return isHintUsed;
  }

  @Override
  public int getNumAttempts() {
    return numAttempts;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AttemptEvent qualifies and is read through its getters, so equality depends on the
    // values and not on the concrete class.
    if (o instanceof AttemptEvent) {
      AttemptEvent that = (AttemptEvent) o;
      return (this.numAttempts == that.getNumAttempts())
           && (this.elapsedTimeInSeconds == that.getElapsedTimeInSeconds())
           && (this.isHintUsed == that.isHintUsed())
           && (this.drawing.equals(that.getDrawing()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1 and, for each field, multiplies by 1000003 and then XORs the field in;
    // booleans contribute 1231 for true and 1237 for false, as Boolean.hashCode does.
    int h = 1;
    h *= 1000003;
    h ^= numAttempts;
    h *= 1000003;
    h ^= elapsedTimeInSeconds;
    h *= 1000003;
    h ^= isHintUsed ? 1231 : 1237;
    h *= 1000003;
    h ^= drawing.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "GameLevelSkipEvent{"
        + "numAttempts=" + numAttempts + ", "
        + "elapsedTimeInSeconds=" + elapsedTimeInSeconds + ", "
        + "isHintUsed=" + isHintUsed + ", "
        + "drawing=" + drawing
        + "}";
  }

}
