/*
 * Immutable value behind WrongAnswerEvent, holding the expected image. equals and hashCode
 * delegate to the image's own equals and hashCode.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

import com.dallerex.kidsgame.data.Image;

final class WrongAnswerEventValue extends WrongAnswerEvent {

    WrongAnswerEventValue(Image drawing) {
        // Refusing null here lets equals and hashCode call methods on drawing directly.
        if (drawing == null) {
            throw new NullPointerException("Null drawing");
        }
        this.drawing = drawing;
    }

    private final Image drawing;

    @Override
    public Image getDrawing() {
        return drawing;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof WrongAnswerEvent) {
            WrongAnswerEvent that = (WrongAnswerEvent) o;
            return (this.drawing.equals(that.getDrawing()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.drawing.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "WrongAnswerMultiChoiceEvent{"
                + "drawing=" + drawing
                + "}";
    }
}
