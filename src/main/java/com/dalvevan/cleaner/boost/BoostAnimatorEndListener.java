/*
 * Ends a boost animation in steps: when the watched animation finishes, the scale and alpha
 * animators given at construction are cancelled, and 500 ms later an AnimEndRunner is posted
 * carrying this listener and the finished animation. The BoostView reference is kept only so that
 * it can be reached through this listener.
 */
package com.dalvevan.cleaner.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;

class BoostAnimatorEndListener extends AnimatorListenerAdapter {
    final BoostView boostView;
    final ObjectAnimator scaleAnimator;
    final ObjectAnimator alphaAnimator;

    BoostAnimatorEndListener(BoostView boostView, ObjectAnimator scaleAnimator, ObjectAnimator alphaAnimator) {
        this.boostView = boostView;
        this.scaleAnimator = scaleAnimator;
        this.alphaAnimator = alphaAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        scaleAnimator.cancel();
        alphaAnimator.cancel();
        // The Handler is bound to the Looper of the thread delivering the end callback, so it only
        // works when that thread has one.
        new Handler()
                .postDelayed(new AnimEndRunner(this, animation), 500);
    }
}
