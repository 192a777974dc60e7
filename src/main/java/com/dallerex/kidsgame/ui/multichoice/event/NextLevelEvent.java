/*
 * Announces a loaded level with its images, its number and the total level count; create hides the
 * value class behind this abstract type.
 */
package com.dallerex.kidsgame.ui.multichoice.event;

import com.dallerex.kidsgame.data.Image;

import java.util.List;

public abstract class NextLevelEvent extends MultiChoiceEvent {

    public static NextLevelEvent create(int maxLevel, int currentLevel, List<Image> images) {
        return new NextLevelEventValue(currentLevel, images, maxLevel);
    }

    public abstract int getCurrentLevel();

    public abstract List<Image> getImages();

    public abstract int getMaxLevel();
}
