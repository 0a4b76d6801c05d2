/*
 * When the rocket exit set ends, including by cancel while running, this hides the rocket and
 * reports onExitDone once, guarded by the controller's exitDone flag.
 */
package app.clean.anim;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

class EndHideListener extends AnimatorListenerAdapter {
    final CleanAnimController owner;
    EndHideListener(CleanAnimController owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.rocket.setVisibility(View.GONE);
        if (owner.listener != null && !owner.exitDone) {
            owner.exitDone = true;
            owner.listener.onExitDone();
        }
    }
}
