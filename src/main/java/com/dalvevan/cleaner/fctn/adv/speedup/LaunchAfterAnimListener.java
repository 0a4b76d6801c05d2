/*
 * Runs when the final counter animation reaches its end. It stops the ring rotation, starts the
 * game if the game has a launch intent and usage-stats access is granted, and records that package
 * in SPDGMAA.launchedPackage. The boost activity is finished either way. The activity is reached
 * through PostBoostRunnable, then RunnableBoost.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.content.Intent;
import android.os.Build;

import com.library.widget.RaiseNumberTextView;

import com.dalvevan.cleaner.uttt.CommonUtil;

class LaunchAfterAnimListener implements RaiseNumberTextView.OnChangeListener {
    final PostBoostRunnable boost;

    LaunchAfterAnimListener(PostBoostRunnable postBoostRunnable) {
        boost = postBoostRunnable;
    }

    @Override
    public void onAnimEnd() {
        if (boost.boost.outer.ringAnimator != null && boost.boost.outer.ringAnimator.isRunning()) {
            // AnimatorSet.pause exists only from KitKat on, while cancel works on every level.
            // Setting the field to null makes onDestroy skip cancelling it a second time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boost.boost.outer.ringAnimator.pause();
            }
            boost.boost.outer.ringAnimator.cancel();
            boost.boost.outer.ringAnimator = null;
        }
        Intent i = boost.boost.outer.getPackageManager().getLaunchIntentForPackage(boost.boost.outer.appInfo.getPackageName());
        if (i != null) {
            if (CommonUtil.hasUsageStatsPermission(boost.boost.outer)) {
                boost.boost.outer.startActivity(i);
                SPDGMAA.launchedPackage = boost.boost.outer.appInfo.getPackageName();
            }
        }
        boost.boost.outer.finish();
    }

    @Override
    public void onValueChanged(float v) {

    }
}
