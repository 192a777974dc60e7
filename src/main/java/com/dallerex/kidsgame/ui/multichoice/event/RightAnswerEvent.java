/*
 * Reports a correct answer with the number of tries, the seconds spent on the level, whether it
 * was the last level, and the level's images; create passes its arguments in the same order.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

import com.dallerex.kidsgame.data.Image;

import java.util.List;

public abstract class RightAnswerEvent extends MultiChoiceEvent {

    public static RightAnswerEvent create(int attemptsNum, int elapsedSeconds,
                                          boolean isFinalLevel,
                                          List<Image> images) {
        return new RightAnswerEventValue(
                attemptsNum,
                elapsedSeconds,
                isFinalLevel,
                images
        );
    }

    public abstract int getElapsedSeconds();

    public abstract List<Image> getImages();

    public abstract boolean isFinalLevel();

    public abstract int getNumAttempts();
}
