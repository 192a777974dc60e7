/*
 * Immutable event value for a loaded level; create takes maxLevel first, then current level, clue
 * and image, and rejects a null clue or image.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

public abstract class LevelLoadedEvent extends GameEvent {

  public static LevelLoadedEvent create(int maxLevel, int currentLevel, String clue,  Image image) {
    return new AutoValue_LevelLoadedEvent(currentLevel, clue, image, maxLevel);
  }

  public abstract String getClue();
  public abstract int getCurrentLevel();
  public abstract Image getImage();
  public abstract int getMaxLevel();
}
