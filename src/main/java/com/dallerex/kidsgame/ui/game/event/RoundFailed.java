/*
 * Immutable event value carrying only a drawing; create rejects a null drawing.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

public abstract class RoundFailed extends GameEvent {

  public static RoundFailed create(Image drawing) {
    return new AutoValue_RoundFailed(drawing);
  }

  public abstract Image getDrawing();
}
