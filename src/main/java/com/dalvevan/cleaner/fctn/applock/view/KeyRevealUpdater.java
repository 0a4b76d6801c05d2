/*
 * While a key is pressed, grows its inner radius linearly from zero to the outer radius and copies
 * the result into pulseRadius.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

/**
 * Helps animate the inner radius while the key is pressed
 */
class KeyRevealUpdater implements ValueAnimator.AnimatorUpdateListener {
    final KeyView keyView;
    final PINKeyboardView keyboard;

    KeyRevealUpdater(KeyView keyView, PINKeyboardView keyboard) {
        this.keyView = keyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if(keyView.pressed) {
            float animValue = animator.getAnimatedFraction();
            keyView.innerRadius = keyView.outerRadius * animValue;
            // After release, KeyTrailUpdater compares pulseRadius with outerRadius to decide
            // whether the inner radius still has to expand before the fade.
            keyView.pulseRadius = keyView.innerRadius;

            keyView.invalidate();
        }
    }
}
