/*
 * Concrete value implementation of RoundFailed holding only a drawing, which must be non-null;
 * equality and hash depend on that drawing alone.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

final class AutoValue_RoundFailed extends RoundFailed {
  private final Image drawing;

  AutoValue_RoundFailed(Image drawing) {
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
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RoundFailed) {
      RoundFailed that = (RoundFailed) o;
      // Two RoundFailed events with equal drawings compare equal, even if they were created
      // separately.
      return (this.drawing.equals(that.getDrawing()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= drawing.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "GameWrongAnswerEvent{"
        + "drawing=" + drawing
        + "}";
  }

}
