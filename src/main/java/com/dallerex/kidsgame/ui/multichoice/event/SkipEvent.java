/*
 * Abstract skip event; create returns the package-private value class, which stores both ints
 * unchanged and compares by them.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

public abstract class SkipEvent extends MultiChoiceEvent {

    /**
     * The first argument is what getNumAttempts returns.
     */
    public static SkipEvent create(int numAttempts, int elapsedSeconds) {
        return new SkipEventValue(numAttempts, elapsedSeconds);
    }

    public abstract int getElapsedSeconds();

    public abstract int getNumAttempts();
}
