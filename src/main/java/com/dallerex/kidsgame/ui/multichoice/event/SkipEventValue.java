/*
 * Immutable value behind SkipEvent, holding the tries and the seconds spent on the skipped level.
 * equals matches any SkipEvent with the same two accessor values. hashCode combines the same two
 * fields, so equal skips hash alike.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

final class SkipEventValue extends SkipEvent {

    SkipEventValue(int numAttempts, int elapsedTimeInSeconds) {
        this.numAttempts = numAttempts;
        this.elapsedSeconds = elapsedTimeInSeconds;
    }

    private final int numAttempts;
    private final int elapsedSeconds;

    @Override
    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    @Override
    public int getNumAttempts() {
        return numAttempts;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparing through the abstract type's accessors keeps equality by value, whatever the
        // concrete class.
        if (o instanceof SkipEvent) {
            SkipEvent that = (SkipEvent) o;
            return (this.numAttempts == that.getNumAttempts())
                    && (this.elapsedSeconds == that.getElapsedSeconds());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The running value is multiplied by 1000003 before each field is XOR-ed in.
        int h = 1;
        h *= 1000003;
        h ^= this.numAttempts;
        h *= 1000003;
        h ^= this.elapsedSeconds;
        return h;
    }

    @Override
    public String toString() {
        return "MultiChoiceEventSkip{"
                + "numAttempts=" + numAttempts + ", "
                + "elapsedTimeInSeconds=" + elapsedSeconds
                + "}";
    }
}
