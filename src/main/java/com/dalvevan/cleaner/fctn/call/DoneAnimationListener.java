package com.dalvevan.cleaner.fctn.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the next step when the done animation has played to its end.
 */
class DoneAnimationListener extends AnimatorListenerAdapter {

    final WTAA activity;
    final Runnable next;

    DoneAnimationListener(WTAA activity, Runnable next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isFinishing()) {
            next.run();
        }
    }
}
