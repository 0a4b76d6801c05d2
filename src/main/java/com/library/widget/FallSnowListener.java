/*
 * Per-frame update for FallSnowView. Each flake drops by its fall speed and turns by its rotation
 * speed. A flake that leaves the view is sent back to the top at a random x.
 */
package com.library.widget;

import android.animation.ValueAnimator;

class FallSnowListener implements ValueAnimator.AnimatorUpdateListener {

    final FallSnowView view;

    FallSnowListener(FallSnowView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        for (int i = 0; i < view.snows.size(); i++) {
            FallSnowView.Snow snow = view.snows.get(i);

            snow.y = snow.y + snow.fallSpeed;
            // Wrapping resets y to 0 instead of carrying the overshoot, so the flake restarts
            // exactly at the top edge.
            if (snow.y > view.getHeight() || snow.x > view.getWidth()) {
                snow.y = 0f;
                snow.x = (float) Math.random() * view.getMeasuredWidth();
            }
            snow.rotation = snow.rotation + snow.rotationSpeed;
        }
        view.invalidate();
    }
}
