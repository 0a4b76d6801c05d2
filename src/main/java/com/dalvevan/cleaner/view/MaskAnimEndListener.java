/*
 * When the ripple animation ends, sends an empty message with what 0 to the mask view's handler,
 * to be delivered after 300 ms.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MaskAnimEndListener extends AnimatorListenerAdapter {

    final CommonMaskView maskView;

    MaskAnimEndListener(CommonMaskView view) {
        this.maskView = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.maskView.handler.sendEmptyMessageDelayed(0, 300L);
    }
}
