/*
 * Abstract stage-clear event; create wraps the count in the package-private value class, which
 * compares and hashes by it.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

public abstract class StageClearEvent extends MultiChoiceEvent {

    /**
     * numCorrect is returned unchanged by getNumCorrectAnswers.
     */
    public static StageClearEvent create(int numCorrect) {
        return new StageClearEventValue(
                numCorrect
        );
    }

    public abstract int getNumCorrectAnswers();
}
