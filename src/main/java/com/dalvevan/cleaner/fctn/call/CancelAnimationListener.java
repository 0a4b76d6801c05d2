package com.dalvevan.cleaner.fctn.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs the next step once the running done animation stops, whether cancelled or finished.
 */
class CancelAnimationListener extends AnimatorListenerAdapter {

    final WTAA activity;
    final Runnable next;
    private boolean done;

    CancelAnimationListener(WTAA activity, Runnable next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!done && !activity.isFinishing()) {
            done = true;
            next.run();
        }
    }
}
