/*
 * Concrete value implementation of StageCleared holding one int count of correct answers, with
 * equality and hash based on that count.
 */
package com.dallerex.kidsgame.ui.game.event;

final class AutoValue_StageCleared extends StageCleared {
  private final int numCorrectAnswers;

  AutoValue_StageCleared(int numCorrectAnswers) {
    this.numCorrectAnswers = numCorrectAnswers;
  }

  @Override
  public int getNumCorrectAnswers() {
    return numCorrectAnswers;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StageCleared) {
      StageCleared that = (StageCleared) o;
      return (this.numCorrectAnswers == that.getNumCorrectAnswers());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: a count of 5 gives 1 * 1000003 = 1000003, then 1000003 XOR 5 = 1000006.
    int h = 1;
    h *= 1000003;
    h ^= numCorrectAnswers;
    return h;
  }

  @Override
  public String toString() {
    return "GameStageClearEvent{"
        + "numCorrectAnswers=" + numCorrectAnswers
        + "}";
  }

}
