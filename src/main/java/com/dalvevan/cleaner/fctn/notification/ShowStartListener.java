/*
 * Used by crossFadeViews: sets the showing view visible when its fade-in starts, so the view can
 * stay hidden through the hide fade before it. It does nothing once the activity is destroyed.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowStartListener extends AnimatorListenerAdapter {

    final NTCSAA activity;
    final View view;

    ShowStartListener(NTCSAA activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if(activity.destroyed) return;
        view.setVisibility(View.VISIBLE);
    }
}
