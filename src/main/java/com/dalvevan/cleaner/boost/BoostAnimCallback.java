/*
 * Reacts to CleanAnimController events for BAAA. When the exit animation ends it either releases
 * the accessibility booster and shows the result view, if exitOnBackAllowed is set, or hands outer
 * to BASS.startCleaning.
 */
package com.dalvevan.cleaner.boost;

import android.os.AsyncTask;
import android.os.Build;

import app.clean.anim.CleanAnimController;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.accessibility.BASS;

class BoostAnimCallback implements CleanAnimController.CleanAnimListener {

    final BAAA outer;

    BoostAnimCallback(BAAA boostAccessibilityActivity) {
        outer = boostAccessibilityActivity;
    }

    @Override
    public void onExitDone() {
        if (outer.exitOnBackAllowed) {
            outer.releaseAccessibilityBooster();
            outer.showResultView();
        } else {
            BASS.startCleaning(outer);
        }
    }

    @Override
    public void onInterrupted() {

        // isDestroyed exists only from API 17, so older releases check isFinishing alone before
        // cancelling the animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!outer.isFinishing() && !outer.isDestroyed()) {
                if (null != outer.progressAnimator) {
                    outer.progressAnimator.cancelAnimations();
                }
            }
        } else {
            if (!outer.isFinishing()) {
                if (null != outer.progressAnimator) {
                    outer.progressAnimator.cancelAnimations();
                }
            }
        }
    }

    @Override
    public void onStarted() {

        // Below Android O the selected processes are walked on a background thread by
        // KillSelectedProcessesTask; from O on, message 0 is sent after a delay from
        // CommonUtil.randomInRange(4000, 8000) instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AsyncTask.execute(new KillSelectedProcessesTask(this));
        } else {
            outer.uiHandler.sendEmptyMessageDelayed(0, CommonUtil.randomInRange(4000, 8000));
        }
    }
}
