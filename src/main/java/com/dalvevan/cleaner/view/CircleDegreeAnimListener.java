/*
 * Copies each integer animator frame into the circle view's number and sets sweepAngle to number *
 * 360 / maxDegree (25 of 100 gives 90), then posts a redraw, which may be called from any thread.
 */
package com.dalvevan.cleaner.view;

import android.animation.ValueAnimator;

class CircleDegreeAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final CircleDegreeView circleView;
    final int               maxDegree;

    CircleDegreeAnimListener(CircleDegreeView circleView, int maxDegree) {
        this.circleView = circleView;
        this.maxDegree = maxDegree;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        circleView.number = (Integer) animation.getAnimatedValue();
        circleView.sweepAngle = circleView.number * 360 / maxDegree;
        circleView.postInvalidate();
    }
}
