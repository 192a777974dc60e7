/*
 * Immutable value behind NextLevelEvent, holding the level number, images and level count. The
 * images list is stored as given, so changes to that list show through getImages. equals accepts
 * any NextLevelEvent and compares through its accessors, so equality is by value. hashCode mixes
 * the same three fields, so equal events hash alike.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

import com.dallerex.kidsgame.data.Image;

import java.util.List;

final class NextLevelEventValue extends NextLevelEvent {

    NextLevelEventValue(
            int currentLevel,
            List<Image> images, int maxLevel) {
        this.currentLevel = currentLevel;
        // Rejects a null list at creation, so equals, hashCode and toString can use images without
        // null checks.
        if (images == null) {
            throw new NullPointerException("Null images");
        }
        this.images = images;
        this.maxLevel = maxLevel;
    }

    private final int currentLevel;
    private final List<Image> images;
    private final int maxLevel;

    @Override
    public int getCurrentLevel() {
        return currentLevel;
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof NextLevelEvent) {
            NextLevelEvent that = (NextLevelEvent) o;
            return (this.currentLevel == that.getCurrentLevel())
                    && (this.images.equals(that.getImages()))
                    && (this.maxLevel == that.getMaxLevel());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds in each field by multiplying the running value by 1000003 and XOR-ing in the
        // field's hash.
        int h = 1;
        h *= 1000003;
        h ^= this.currentLevel;
        h *= 1000003;
        h ^= this.images.hashCode();
        h *= 1000003;
        h ^= this.maxLevel;
        return h;
    }

    @Override
    public String toString() {
        // The label in the output differs from the class name.
        return "MultiChoiceEventNext{"
                + "currentLevel=" + currentLevel + ", "
                + "images=" + images + ", "
                + "maxLevel=" + maxLevel
                + "}";
    }
}
