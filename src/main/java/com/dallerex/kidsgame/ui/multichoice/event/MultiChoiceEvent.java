/*
 * Base type of all quiz events; its package-private constructor keeps subclasses inside this
 * package.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

public abstract class MultiChoiceEvent {
    MultiChoiceEvent() {
    }

}
