/*
 * While the delete key stays pressed, grows its blur radius linearly from zero to the outer radius
 * with the animation fraction and mirrors the result into pulseRadius.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;

/**
 * Helps animate the blur radius while the key is pressed
 */
class DeleteKeyRevealUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteKeyView deleteKeyView;
    final PINKeyboardView keyboard;

    DeleteKeyRevealUpdater(DeleteKeyView deleteKeyView, PINKeyboardView keyboard) {
        this.deleteKeyView = deleteKeyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if(deleteKeyView.pressed) {
            float animValue = animator.getAnimatedFraction();
            deleteKeyView.blurRadius = deleteKeyView.outerRadius * animValue;
            // pulseRadius records how far the reveal got before release; DeleteKeyTrailUpdater
            // compares it with outerRadius to decide whether the blur still needs expanding.
            deleteKeyView.pulseRadius = deleteKeyView.blurRadius;

            deleteKeyView.invalidate();
        }
    }
}
