/*
 * Attached to the light sweep: shows the light image as the sweep starts and, when it ends, calls
 * scheduleStart on the activity's mask view, the last step of the intro chain. Both callbacks
 * return early once the activity is destroyed.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LightSwingListener extends AnimatorListenerAdapter {

    final LightDropListener parent;

    LightSwingListener(LightDropListener listener) {
        this.parent = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (parent.parent.parent.activity.destroyed) return;
        parent.parent.parent.activity.maskView.scheduleStart();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (parent.parent.parent.activity.destroyed) return;
        parent.parent.parent.activity.lightImage.setVisibility(View.VISIBLE);
    }
}
