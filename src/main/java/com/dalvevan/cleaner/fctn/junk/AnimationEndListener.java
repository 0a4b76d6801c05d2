/*
 * When the size countdown animator finishes, this waits 500 ms on the cleaning screen's handler
 * and then runs the step that shows the result.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final JCNAA activity;

    AnimationEndListener(JCNAA cleaningActivity) {
        activity = cleaningActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.handler.postDelayed(new NotificationRunnable(this), 500);
    }
}
