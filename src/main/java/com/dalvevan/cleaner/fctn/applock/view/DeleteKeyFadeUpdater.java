/*
 * Fades a released delete key's fill from the alpha last stored in animFrame down to zero, scaling
 * that alpha by the inverted animation fraction.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;

class DeleteKeyFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteKeyView deleteKeyView;
    final PINKeyboardView keyboard;

    DeleteKeyFadeUpdater(DeleteKeyView deleteKeyView, PINKeyboardView keyboard) {
        this.deleteKeyView = deleteKeyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if(!deleteKeyView.pressed) {
            float animValue = animator.getAnimatedFraction();
            animValue = 1 - animValue;//invert the value (0.0f-1.0f) -> (1.0f-0.0f)
            // Example: with animFrame 120 and fraction 0.25, the alpha is (int)(0.75 * 120) = 90,
            // and at fraction 1 it reaches 0.
            deleteKeyView.fillPaint.setAlpha((int)(animValue * deleteKeyView.animFrame));
            deleteKeyView.invalidate();
        }
    }
}
