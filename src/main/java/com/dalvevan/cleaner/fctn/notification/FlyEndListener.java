/*
 * When a fly animation ends, starts the target small icon's fade-in through the activity's
 * fadeInView, so each icon appears only after its big icon has arrived. It is skipped once the
 * activity is destroyed.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FlyEndListener extends AnimatorListenerAdapter {

    final View targetView;
    final NTCSAA activity;

    FlyEndListener(NTCSAA activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if(activity.destroyed) return;
        activity.fadeInView(targetView).start();
    }
}
