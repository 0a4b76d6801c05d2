/*
 * Runs follow-up work on a result view once its animation ends. It branches on whether the hosting
 * activity is finishing and on the view's from code.
 */
package com.dalvevan.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class ResultViewAnimEndListener extends AnimatorListenerAdapter {

    final ResultView resultView;

    ResultViewAnimEndListener(ResultView resultView) {
        super();
        this.resultView = resultView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Does nothing unless the context is an Activity, because the finishing check needs one.
        if (!(resultView.context instanceof Activity)) {
            return;
        }
        if (!((Activity)resultView.context).isFinishing()) {
            resultView.recommendView.setAnimationEnd(true);
            // from 0 may show the rate dialog and then the notification guide; from 1 shows the
            // app lock guide. Any other value only marks the animation end and reloads the ad.
            if (resultView.from == 0) {
                int memoryResultCount = SharedPrefsManager.getInstance().getInt("result_from_memory_boost_count", 0);
                if (memoryResultCount == 2) {
                    // finishedFlag limits the rate dialog to one showing per result view.
                    if (!resultView.finishedFlag) {
                        CommonUtil.showRateDialog(resultView.context, null, false);
                        resultView.finishedFlag = true;
                    }
                }
                resultView.showNotificationGuide();
            }else if (resultView.from == 1) {
                resultView.showAppLockGuide();
            }
            resultView.recommendView.reloadAd();
        } else {
            if (resultView.from == 0) {
                int memoryResultCount = SharedPrefsManager.getInstance().getInt("result_from_memory_boost_count", 0);
                // When the activity is finishing, a stored count of 2 is set back to 1 and no
                // dialog is shown.
                if (memoryResultCount == 2) {
                    SharedPrefsManager.getInstance().putInt("result_from_memory_boost_count", 1);
                }
            }
        }
    }
}
