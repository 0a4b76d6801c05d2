/*
 * Shows each animated value as a percentage in the boost view's text, e.g. 42 becomes "42%". The
 * animator must produce Integer values or the cast fails.
 */
package com.dalvevan.cleaner.boost;

import android.animation.ValueAnimator;

class PercentUpdater implements ValueAnimator.AnimatorUpdateListener {
    final BoostView boostView;

    PercentUpdater(BoostView context) {
        boostView = context;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        boostView.percentText.setText(String.valueOf(((Integer) animation.getAnimatedValue()).intValue()) + "%");
    }
}
