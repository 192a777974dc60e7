/*
 * Concrete value implementation of HintRevealedEvent holding a clue string and a drawing. Both
 * must be non-null, which lets equals and hashCode call their methods directly.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

final class AutoValue_HintRevealedEvent extends HintRevealedEvent {
  private final String newClue;
  private final Image drawing;

  AutoValue_HintRevealedEvent(String newClue, Image drawing) {
    // A null clue fails here, before the drawing is checked, so the exception message names the
    // first missing field.
    if (newClue == null) {
      throw new NullPointerException("Null newClue");
    }
    this.newClue = newClue;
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
  public String getNewClue() {
    return newClue;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HintRevealedEvent) {
      HintRevealedEvent that = (HintRevealedEvent) o;
      // Clues compare by content through String.equals, so two separately created events with the
      // same text and an equal drawing are equal.
      return (this.newClue.equals(that.getNewClue())) && (this.drawing.equals(that.getDrawing()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= newClue.hashCode();
    h *= 1000003;
    h ^= drawing.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "GameLevelClueUpdateEvent{"
        + "newClue=" + newClue + ", "
        + "drawing=" + drawing
        + "}";
  }

}
