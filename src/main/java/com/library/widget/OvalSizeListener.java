/*
 * Applies the animated inset to every oval. Each frame rebuilds the oval's rectangle from its
 * untouched original, narrowing only the width, and then redraws the view.
 */
package com.library.widget;

import android.animation.ValueAnimator;
import android.graphics.RectF;

class OvalSizeListener implements ValueAnimator.AnimatorUpdateListener {

    final TwistOvalsView view;

    OvalSizeListener(TwistOvalsView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int inset = (Integer) valueAnimator.getAnimatedValue();
        // The animator may tick before onSizeChanged has built the ovals.
        if (view.ovals == null) {
            return;
        }
        for (TwistOvalsView.Oval oval : view.ovals) {
            RectF rect = oval.rect;
            RectF originalRect = oval.originalRect;
            // Starting from originalRect keeps insets from compounding across frames. An inset of
            // 40 narrows the oval by 80 px in total, while its height is unchanged.
            rect.set(originalRect.left + inset, originalRect.top, originalRect.right - inset, originalRect.bottom);
        }
        view.invalidate();
    }
}
