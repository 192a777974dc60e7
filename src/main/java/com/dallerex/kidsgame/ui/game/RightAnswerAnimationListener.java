/*
 * Runs when the game screen's answer animation ends after a correct answer. It hides the keyboard
 * and slides in the result panel with the correct-answer texts, the next-level label, a looping
 * success animation and the right-answer colour. It also tags the result button 1, where the
 * wrong-answer path uses 0. One second later it plays the right-answer clip, if the activity then
 * holds a music service.
 */
package com.dallerex.kidsgame.ui.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.dallerex.kidsgame.R;
import com.dallerex.kidsgame.media.MusicService;

class RightAnswerAnimationListener implements Animation.AnimationListener {
    final GameActivity activity;

    RightAnswerAnimationListener(GameActivity activity) {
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
        activity.resultMessage.setText(activity.getString(R.string.correct_answer_message_one));
        activity.resultMessage2.setText(activity.getString(R.string.correct_answer_message_two));
        activity.resultButton.setText(activity.getString(R.string.next_level));
        activity.resultButton.setTag(1);
        activity.resultAnimation.setAnimation("right_answer.json");
        activity.resultAnimation.playAnimation();
        // Repeat forever
        activity.resultAnimation.setRepeatCount(LottieDrawable.INFINITE);
        activity.resultLayout.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.right_answer_color));
        activity.updateButtonStates();
        // Posted on the decor view so the delayed sound runs on the UI thread; musicService is
        // checked when the Runnable runs, one second later, not when it is posted.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.musicService != null) activity.musicService.playSound(MusicService.SoundType.Right_answer);
            }
        }, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
