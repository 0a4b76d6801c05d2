/*
 * On every frame, pressed or not, grows a key's blur radius to its outer radius over the first
 * half of the animation. It also pulses the blur paint alpha from 0 up to 30 at fraction 0.2 and
 * back to 0.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

class KeyScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    final KeyView keyView;
    final PINKeyboardView keyboard;

    KeyScaleUpdater(KeyView keyView, PINKeyboardView keyboard) {
        this.keyView = keyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animValue = animator.getAnimatedFraction();

        //update radius (inner radius)
        if(animValue <= 0.5f) {
            // Example: fraction 0.1 gives a blur radius of 0.2 * outerRadius.
            keyView.blurRadius = (animValue / 0.5f) * keyView.outerRadius;
        } else {
            keyView.blurRadius = keyView.outerRadius;
        }

        //update glow alpha (blur paint)
        if(animValue <= 0.2f) {
            keyView.blurPaint.setAlpha((int) (animValue * 30.0f / 0.2f));
        } else {
            // At fraction 0.4 this is (1 - 0.25) * 30 = 22.5, which the int cast turns into 22.
            keyView.blurPaint.setAlpha((int) ((1 - ((animValue - 0.2f) / 0.8f)) * 30.0f));
        }

        keyView.invalidate();
    }

}
