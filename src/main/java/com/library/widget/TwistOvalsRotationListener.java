/*
 * Copies the animated angle, 0 to 360 degrees, into the view's rotation and redraws. onDraw turns
 * the whole oval ring by that angle.
 */
package com.library.widget;

import android.animation.ValueAnimator;

class TwistOvalsRotationListener implements ValueAnimator.AnimatorUpdateListener {

    final TwistOvalsView view;

    TwistOvalsRotationListener(TwistOvalsView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.rotation = (Float) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
