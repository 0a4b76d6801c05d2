/*
 * Runnable that counts a failed unlock attempt on a GULAA activity and shows its surface view for
 * the locked package once the count reaches the configured intruder trigger count.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.uttt.PermissionHelper;

class CameraCheckRunnable implements Runnable{
    final GULAA activity;

    CameraCheckRunnable(GULAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PermissionHelper.hasPermissions(activity, new String[]{"android.permission.CAMERA"}) && AppLockManager.isMugshotEnabled(activity)) {
            ++activity.failCount;
            // The test is equality, so with a trigger of 3 the view is shown on the third counted
            // failure only; nothing is counted without camera permission and mugshot enabled.
            if (activity.failCount == AppLockManager.getIntruderTriggerCount(activity)) {
                activity.surfaceView.setIntrudePackageName(activity.packageName);
                activity.surfaceView.setVisibility(View.VISIBLE);
            }
        }
    }
}
