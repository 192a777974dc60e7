/*
 * Immutable value behind RightAnswerEvent. The images list is stored as given, not copied. equals
 * accepts any RightAnswerEvent and compares all four fields through its accessors. hashCode
 * combines the same fields in the same order, so equal values give equal hashes.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

import com.dallerex.kidsgame.data.Image;

import java.util.List;

final class RightAnswerEventValue extends RightAnswerEvent {

    RightAnswerEventValue(
            int numAttempts,
            int elapsedTimeInSeconds,
            boolean isFinalLevel,
            List<Image> images) {
        this.numAttempts = numAttempts;
        this.elapsedSeconds = elapsedTimeInSeconds;
        this.isFinalLevel = isFinalLevel;
        // A null list is refused here, so the methods below can use images without null checks.
        if (images == null) {
            throw new NullPointerException("Null images");
        }
        this.images = images;
    }

    private final int numAttempts;
    private final int elapsedSeconds;
    private final boolean isFinalLevel;
    private final List<Image> images;

    @Override
    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    @Override
    public boolean isFinalLevel() {
        return isFinalLevel;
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
        // Implementations other than this class can compare equal if their accessors return the
        // same values.
        if (o instanceof RightAnswerEvent) {
            RightAnswerEvent that = (RightAnswerEvent) o;
            return (this.numAttempts == that.getNumAttempts())
                    && (this.elapsedSeconds == that.getElapsedSeconds())
                    && (this.isFinalLevel == that.isFinalLevel())
                    && (this.images.equals(that.getImages()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003 and then XORs in the next field.
        int h = 1;
        h *= 1000003;
        h ^= this.numAttempts;
        h *= 1000003;
        h ^= this.elapsedSeconds;
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        h ^= (isFinalLevel ? 1231 : 1237);
        h *= 1000003;
        h ^= this.images.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "RightAnswerMultiChoiceEvent{"
                + "numAttempts=" + numAttempts + ", "
                + "elapsedTimeInSeconds=" + elapsedSeconds + ", "
                + "isFinalLevel=" + isFinalLevel + ", "
                + "images=" + images
                + "}";
    }
}
