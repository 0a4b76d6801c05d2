/*
 * Registered on the loop set from API 19, so when onCleanFinish pauses the loop, this starts the
 * rocket exit from the paused position.
 */
package app.clean.anim;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class PauseListener extends AnimatorListenerAdapter {
    final CleanAnimController owner;
    PauseListener(CleanAnimController owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationPause(Animator animation) {
        owner.playExitAnimation();
    }
}
