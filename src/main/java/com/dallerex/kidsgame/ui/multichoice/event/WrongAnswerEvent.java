/*
 * Reports a wrong answer and carries the expected answer image.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

import com.dallerex.kidsgame.data.Image;

public abstract class WrongAnswerEvent extends MultiChoiceEvent {

    public static WrongAnswerEvent create(Image drawing) {
        return new WrongAnswerEventValue(drawing);
    }

    public abstract Image getDrawing();
}
