/*
 * Runs when the game screen's answer animation ends after a wrong answer. It hides the keyboard
 * and slides in the result panel with the wrong-answer texts, the try-again label, a looping
 * wrong-answer animation and the wrong-answer colour. It also tags the result button 0, where the
 * right-answer path uses 1. The wrong-button click clip plays at once, with no delay, if the
 * activity holds a music service.
 */
package com.dallerex.kidsgame.ui.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.media.MusicService;

class WrongAnswerAnimationListener implements Animation.AnimationListener {
    final GameActivity activity;

    WrongAnswerAnimationListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.keyboardLayout.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.resultLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_from_right));
        activity.resultMessage.setText(activity.getString(R.string.wrong_answer_message_one));
        activity.resultMessage2.setText(activity.getString(R.string.wrong_answer_message_two));
        activity.resultButton.setText(activity.getString(R.string.try_again));
        activity.resultButton.setTag(0);
        // playSound ducks the background to 0.2; the clip's completion listener in the service
        // restores it.
        if (activity.musicService != null) activity.musicService.playSound(MusicService.SoundType.Wrong_button_click);
        activity.resultAnimation.setAnimation("wrong_answer.json");
        activity.resultAnimation.playAnimation();
        // Repeat forever
        activity.resultAnimation.setRepeatCount(LottieDrawable.INFINITE);
        activity.resultLayout.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.wrong_answer_color));
        activity.updateButtonStates();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
