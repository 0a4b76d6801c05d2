/*
 * Removes each flown app icon from its left or right column when its fly set ends or is cancelled,
 * so the icons do not pile up in the layout.
 */
package app.clean.anim;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import android.animation.AnimatorListenerAdapter;

class RemoveViewListener extends AnimatorListenerAdapter {
    final CleanAnimController owner;
    final ViewGroup container;
    final View view;
    RemoveViewListener(CleanAnimController owner, ViewGroup container, View view){
        this.owner = owner;
        this.container = container;
        this.view = view;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeView(view);
    }
}
