package com.dalvevan.cleaner.fctn.adv.anim;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Moves a view along a path, as the scanning magnifier of the junk screen does.
 */
public class ScanAnimator {

    /**
     * Runs the view round the path the given number of laps within the given seconds, offsetting
     * its translation by each point of the path.
     */
    public static ValueAnimator animateAlongPath(final View view, Path path, int durationSeconds, int laps) {
        final PathMeasure measure = new PathMeasure(path, false);
        final float length = measure.getLength();
        final float[] point = new float[2];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, length);
        animator.setDuration(durationSeconds * 1000L / Math.max(laps, 1));
        animator.setRepeatCount(Math.max(laps, 1) - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                measure.getPosTan((float) animation.getAnimatedValue(), point, null);
                view.setTranslationX(point[0]);
                view.setTranslationY(point[1]);
            }
        });
        animator.start();
        return animator;
    }
}
