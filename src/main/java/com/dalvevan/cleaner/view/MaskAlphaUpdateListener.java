/*
 * Drives the mask view's ripple from a float radius animator. It stores the truncated radius,
 * fades the ripple paint as the radius grows from startRadius toward maxRadius, and redraws on
 * every frame.
 */
package com.dalvevan.cleaner.view;

import android.animation.ValueAnimator;

class MaskAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CommonMaskView maskView;

    MaskAlphaUpdateListener(CommonMaskView view) {
        this.maskView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        float currentRadius = (Float) value.getAnimatedValue();
        this.maskView.currentRadius = (int) currentRadius;
        int startRadius = this.maskView.startRadius;
        // Fraction of the way through. With start 10, max 110 and radius 60 this gives 0.5, so
        // alpha is (1 - 0.5) * 255 = 127.
        currentRadius = ((currentRadius - startRadius) / (this.maskView.maxRadius - startRadius));
        this.maskView.pendingOffset = (int) ((1 - currentRadius) * 255);
        this.maskView.ripplePaint.setAlpha(this.maskView.pendingOffset);
        this.maskView.invalidate();
    }
}
