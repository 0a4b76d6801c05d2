package com.dalvevan.cleaner.fctn.applock.view;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.fctn.applock.view.PINKeyboardView.KeyView;

/**
 * Fades out the center paint once the key is released. If the pulse has not reached
 * the outer radius yet, the inner radius first expands toward it during the first fifth
 * of the animation.
 */
class KeyTrailUpdater implements ValueAnimator.AnimatorUpdateListener {
    final KeyView keyView;
    final PINKeyboardView keyboard;

    KeyTrailUpdater(KeyView keyView, PINKeyboardView keyboard) {
        this.keyView = keyView;
        this.keyboard = keyboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if(!keyView.pressed) {
            float animValue = animator.getAnimatedFraction();
            // No expansion needed, so alpha simply goes 60 to 0 over the full run.
            if(keyView.pulseRadius >= keyView.outerRadius) {//does not need blur expander
                //update center alpha
                keyView.centerPaint.setAlpha((int) (60.0f * (1 - animValue)));
            } else {
                // Fraction 0.2 brings innerRadius to outerRadius; later frames leave innerRadius
                // where this phase left it.
                if(animValue <= 0.2f) {
                    //expand the inner radius (from pulse radius to outer radius)
                    keyView.innerRadius = keyView.pulseRadius + (((keyView.outerRadius - keyView.pulseRadius) * animValue) / 0.2f);
                    keyView.centerPaint.setAlpha(60);
                } else {
                    //update center alpha
                    keyView.centerPaint.setAlpha((int) ((1 - animValue) * 60.0f / 0.8f));
                }
            }
            // Alpha formula after 0.2 gives 60 at 0.2 and 0 at 1.0, so it continues the held
            // value.
            keyView.invalidate();
        }
    }
}
