/*
 * Immutable event value pairing a new clue string with a drawing; create rejects null for either.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

public abstract class HintRevealedEvent extends GameEvent {

  public static HintRevealedEvent create(String newClue, Image drawing) {
    return new AutoValue_HintRevealedEvent(newClue, drawing);
  }

  public abstract Image getDrawing();
  public abstract String getNewClue();
}
