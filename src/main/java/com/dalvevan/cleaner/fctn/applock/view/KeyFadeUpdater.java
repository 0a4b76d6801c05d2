/*
 * Fades a released key's fill from the alpha stored in animFrame down to zero as the animation
 * fraction goes from 0 to 1.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

class KeyFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final KeyView keyView;
    final PINKeyboardView keyboard;

    KeyFadeUpdater(KeyView keyView, PINKeyboardView keyboard) {
        this.keyView = keyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if(!keyView.pressed) {
            float animValue = animator.getAnimatedFraction();
            animValue = 1 - animValue;//invert the value (0.0f-1.0f) -> (1.0f-0.0f)
            // Example: animFrame 80 at fraction 0.5 gives (int)(0.5 * 80) = 40.
            keyView.fillPaint.setAlpha((int)(animValue * keyView.animFrame));
            keyView.invalidate();
        }
    }
}
