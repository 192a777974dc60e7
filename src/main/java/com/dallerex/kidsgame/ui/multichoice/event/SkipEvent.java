package com.dallerex.kidsgame.ui.multichoice.event;

public abstract class SkipEvent extends MultiChoiceEvent {

    /**
     * The first argument is what getNumAttempts returns.
     */
    public static SkipEvent create(int ommited, int elapsedSeconds) {
        return new SkipEventValue(ommited, elapsedSeconds);
    }

    public abstract int getElapsedSeconds();

    public abstract int getNumAttempts();
}
