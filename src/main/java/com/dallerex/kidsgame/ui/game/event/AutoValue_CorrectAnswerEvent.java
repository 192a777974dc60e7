/*
 * Concrete value implementation of CorrectAnswerEvent holding five fields: attempt count, elapsed
 * seconds, final-level flag, hint flag and drawing. The constructor rejects a null drawing and the
 * getters return the stored values. equals and hashCode cover all five fields, so equal events
 * share a hash.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

final class AutoValue_CorrectAnswerEvent extends CorrectAnswerEvent {
  private final int numAttempts;
  private final int elapsedTimeInSeconds;
  private final boolean isFinalLevel;
  private final boolean isHintUsed;
  private final Image drawing;

  AutoValue_CorrectAnswerEvent(
      int numAttempts,
      int elapsedTimeInSeconds,
      boolean isFinalLevel,
      boolean isHintUsed,
      Image drawing) {
    this.numAttempts = numAttempts;
    this.elapsedTimeInSeconds = elapsedTimeInSeconds;
    this.isFinalLevel = isFinalLevel;
    this.isHintUsed = isHintUsed;
    // Only the drawing needs checking, because the int and boolean fields cannot be null.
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
  public boolean isFinalLevel() {
    return isFinalLevel;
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
    // Any CorrectAnswerEvent is accepted and read through its getters, so equality depends on the
    // values rather than on the concrete class.
    if (o instanceof CorrectAnswerEvent) {
      CorrectAnswerEvent that = (CorrectAnswerEvent) o;
      return (this.numAttempts == that.getNumAttempts())
           && (this.elapsedTimeInSeconds == that.getElapsedTimeInSeconds())
           && (this.isFinalLevel == that.isFinalLevel())
           && (this.isHintUsed == that.isHintUsed())
           && (this.drawing.equals(that.getDrawing()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Field order matters: the running value is multiplied by 1000003 before each XOR, so swapping
    // the values of isFinalLevel and isHintUsed usually changes the hash even though the same two
    // booleans are present.
    int h = 1;
    h *= 1000003;
    h ^= numAttempts;
    h *= 1000003;
    h ^= elapsedTimeInSeconds;
    h *= 1000003;
    h ^= isFinalLevel ? 1231 : 1237;
    h *= 1000003;
    h ^= isHintUsed ? 1231 : 1237;
    h *= 1000003;
    h ^= drawing.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "GameLevelClearEvent{"
        + "numAttempts=" + numAttempts + ", "
        + "elapsedTimeInSeconds=" + elapsedTimeInSeconds + ", "
        + "isFinalLevel=" + isFinalLevel + ", "
        + "isHintUsed=" + isHintUsed + ", "
        + "drawing=" + drawing
        + "}";
  }

}
