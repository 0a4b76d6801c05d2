package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.DeleteKeyView;

/**
 * Fades out the center paint once the key is released. If the pulse has not reached
 * the outer radius yet, the blur radius first expands to it during the first fifth
 * of the animation.
 */
class DeleteKeyTrailUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DeleteKeyView deleteKeyView;
    final PINKeyboardView keyboard;

    DeleteKeyTrailUpdater(DeleteKeyView deleteKeyView, PINKeyboardView keyboard) {
        this.deleteKeyView = deleteKeyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if(!deleteKeyView.pressed) {
            float animValue = animator.getAnimatedFraction();
            // Reveal already reached the edge, so the center alpha fades from 60 across the whole
            // animation.
            if(deleteKeyView.pulseRadius >= deleteKeyView.outerRadius) {//does not need blur expander
                //update center alpha
                deleteKeyView.centerPaint.setAlpha((int) ((1 - animValue) * 60.0f));
            } else {
                // First fifth grows blurRadius from pulseRadius to outerRadius; e.g. pulse 10,
                // outer 30, fraction 0.1 gives 20.
                if(animValue <= 0.2f) {
                    //expand the blur radius (from inner blur radius to outer radius)
                    deleteKeyView.blurRadius = deleteKeyView.pulseRadius + (((deleteKeyView.outerRadius - deleteKeyView.pulseRadius) * animValue) / 0.2f);
                    deleteKeyView.centerPaint.setAlpha(60);
                } else {
                    // Dividing by 0.8 makes alpha 60 at fraction 0.2 and 0 at 1.0, joining the
                    // first phase without a jump.
                    deleteKeyView.blurRadius = deleteKeyView.outerRadius;

                    //update center alpha
                    deleteKeyView.centerPaint.setAlpha((int) ((1 - animValue) * 60.0f / 0.8f));
                }
            }
            deleteKeyView.invalidate();
        }
    }
}
