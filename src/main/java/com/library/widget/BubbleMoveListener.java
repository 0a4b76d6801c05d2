/*
 * Per-frame update for the bubbles of TwistOvalsView. Each tick moves every bubble inward by its
 * speed and fades it as it nears the ring edge. Once a bubble passes that edge it is respawned
 * through setBubble, and then the view is redrawn.
 */
package com.library.widget;

import android.animation.ValueAnimator;

import com.dalvevan.cleaner.uttt.DensityUtils;

class BubbleMoveListener implements ValueAnimator.AnimatorUpdateListener {

    final TwistOvalsView view;

    BubbleMoveListener(TwistOvalsView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Same inner limit as setBubble: half the oval height plus 10dp. Bubbles vanish and
        // respawn here.
        float minDist = view.ovalSize / 2 + DensityUtils.dpToPx(10.0f);
        // The animator can start before onSizeChanged has created the bubble array.
        if (view.bubbles != null) {
            for (TwistOvalsView.Bubble bubble : view.bubbles) {
                bubble.distance -= bubble.speed;
                // Alpha falls linearly from maxAlpha at the spawn distance to 0 at minDist. For
                // example, targetDistance 500, minDist 390 and distance 445 gives maxAlpha times
                // 0.5.
                bubble.alpha = (int) (bubble.maxAlpha * (((float) bubble.distance - minDist) / ((float) bubble.targetDistance - minDist)));
                if (bubble.distance < minDist) {
                    view.setBubble(bubble);
                }
            }
        }
        view.invalidate();
    }
}
