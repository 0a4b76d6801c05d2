/*
 * Runs on every frame whatever the press state. Over the first half of the animation it grows the
 * delete key's inner radius to the outer radius, and it pulses the blur paint's alpha up to 30 and
 * back to 0.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;

class DeleteKeyScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteKeyView deleteKeyView;
    final PINKeyboardView keyboard;

    DeleteKeyScaleUpdater(DeleteKeyView deleteKeyView, PINKeyboardView keyboard) {
        this.deleteKeyView = deleteKeyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animValue = animator.getAnimatedFraction();

        //update radius (inner radius)
        if(animValue <= 0.5f) {
            // Example: at fraction 0.25 the inner radius is 0.5 * outerRadius; from fraction 0.5
            // onward it stays at outerRadius.
            deleteKeyView.innerRadius = (animValue / 0.5f) * deleteKeyView.outerRadius;
        } else {
            deleteKeyView.innerRadius = deleteKeyView.outerRadius;
        }

        //update glow alpha (blur paint)
        if(animValue <= 0.2f) {
            deleteKeyView.blurPaint.setAlpha((int) (animValue * 30.0f / 0.2f));
        } else {
            // Alpha rises linearly to 30 at fraction 0.2, then falls over the remaining 0.8: at
            // 0.6 it is (1 - 0.5) * 30 = 15, and at 1.0 it is 0.
            deleteKeyView.blurPaint.setAlpha((int) ((1 - ((animValue - 0.2f) / 0.8f)) * 30.0f));
        }

        deleteKeyView.invalidate();
    }

}
