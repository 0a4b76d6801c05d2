/*
 * Runnable that hands a finished animation on to the boost view's own animator listener, so
 * whoever runs it decides when the end callback fires.
 */
package com.dalvevan.cleaner.boost;

import android.animation.Animator;

class AnimEndRunner implements Runnable {
    final BoostAnimatorEndListener owner;
    final Animator anim;

    AnimEndRunner(BoostAnimatorEndListener loop, Animator animation) {
        owner = loop;
        anim = animation;
    }

    @Override
    public void run() {
        owner.boostView.animatorListener.onAnimationEnd(this.anim);
    }
}
