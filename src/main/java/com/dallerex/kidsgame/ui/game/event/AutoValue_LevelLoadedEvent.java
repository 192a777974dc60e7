/*
 * Concrete value implementation of LevelLoadedEvent holding the current level, clue, image and
 * maximum level. The constructor rejects a null clue or image but accepts any int levels, with no
 * check that currentLevel stays within maxLevel. equals and hashCode use all four fields.
 */
package com.dallerex.kidsgame.ui.game.event;

import com.dallerex.kidsgame.data.Image;

final class AutoValue_LevelLoadedEvent extends LevelLoadedEvent {
  private final int currentLevel;
  private final String clue;
  private final Image image;
  private final int maxLevel;

  /**
   * Parameters run currentLevel, clue, image, maxLevel, while LevelLoadedEvent.create takes
   * maxLevel first and reorders the arguments, so a direct call must follow this order.
   */
  AutoValue_LevelLoadedEvent(
      int currentLevel,
      String clue,
      Image image,
      int maxLevel) {
    this.currentLevel = currentLevel;
    if (clue == null) {
      throw new NullPointerException("Null clue");
    }
    this.clue = clue;
    if (image == null) {
      throw new NullPointerException("Null image");
    }
    this.image = image;
    this.maxLevel = maxLevel;
  }

  @Override
  public String getClue() {
    return clue;
  }

  @Override
  public int getCurrentLevel() {
    return currentLevel;
  }

  @Override
  public Image getImage() {
    return image;
  }

  @Override
  public int getMaxLevel() {
    return maxLevel;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality covers all four values, which are read from the other event through its getters.
    if (o instanceof LevelLoadedEvent) {
      LevelLoadedEvent that = (LevelLoadedEvent) o;
      return (this.currentLevel == that.getCurrentLevel())
           && (this.clue.equals(that.getClue()))
           && (this.image.equals(that.getImage()))
           && (this.maxLevel == that.getMaxLevel());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= currentLevel;
    h *= 1000003;
    h ^= clue.hashCode();
    h *= 1000003;
    h ^= image.hashCode();
    h *= 1000003;
    h ^= maxLevel;
    return h;
  }

  @Override
  public String toString() {
    return "GameLevelEvent{"
        + "currentLevel=" + currentLevel + ", "
        + "clue=" + clue + ", "
        + "image=" + image + ", "
        + "maxLevel=" + maxLevel
        + "}";
  }

}
