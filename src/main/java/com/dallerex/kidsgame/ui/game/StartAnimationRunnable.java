/*
 * Starts the given animation on the activity's keyboard layout when run, so callers can post or
 * delay that start.
 */
package com.dallerex.kidsgame.ui.game;

import android.view.animation.Animation;

class StartAnimationRunnable implements Runnable {

    final GameActivity activity;
    final Animation animation;

    StartAnimationRunnable(GameActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        activity.keyboardLayout.startAnimation(animation);
    }

}
