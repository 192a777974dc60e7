/*
 * Immutable value behind StageClearEvent, carrying only the final score. equals and hashCode both
 * depend only on that number, so two stage-clear events with the same score are equal and hash
 * alike.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

final class StageClearEventValue extends StageClearEvent {

    StageClearEventValue(int numCorrectAnswers) {
        this.numCorrectAnswers = numCorrectAnswers;
    }

    private final int numCorrectAnswers;

    @Override
    public int getNumCorrectAnswers() {
        return numCorrectAnswers;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any StageClearEvent through its accessor.
        if (o instanceof StageClearEvent) {
            StageClearEvent that = (StageClearEvent) o;
            return (this.numCorrectAnswers == that.getNumCorrectAnswers());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.numCorrectAnswers;
        return h;
    }

    @Override
    public String toString() {
        return "StageClearMultiChoiceEvent{"
                + "numCorrectAnswers=" + numCorrectAnswers
                + "}";
    }
}
