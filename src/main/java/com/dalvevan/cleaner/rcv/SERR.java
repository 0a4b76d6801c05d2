/*
 * Broadcast receiver for boot completion and two shortcut-notification actions. Boot reruns the
 * startup steps used on package replacement, close opens SCCLAA, and flashlight either opens
 * FLPRAA for camera permission or runs the flashlight task directly. The close action and the
 * permission path then collapse the status bar.
 */
package com.dalvevan.cleaner.rcv;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevan.cleaner.fctn.fll.FLPRAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.function.set.SCCLAA;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.UiUtils;
import com.dalvevan.cleaner.uttt.StartupHelper;

public class SERR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // -1 sends unknown actions to the default case, which returns without touching the status
        // bar.
        int w = -1;
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                w = 0;
                break;
            case "com.polaris.supercleaner.action.SHORTCUT_NOTIFICATION_CLOSE":
                w = 1;
                break;
            case "com.polaris.supercleaner.action.SHORTCUT_NOTIFICATION_FLASHLIGHT":
                w = 2;
                break;
            default:
                break;
        }

        switch (w) {
            case 0: {
                ACMMSS.start(context);
                StartupHelper.init(context);
                NotificationCleaner.getInstance().refreshCount(context);
                // Returns so that boot does not collapse the status bar.
                return;
            }
            case 1: {
                Intent clearIntent = new Intent(context, SCCLAA.class);
                clearIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(clearIntent);
                break;
            }
            case 2: {
                // Without CAMERA the permission screen opens instead of the light.
                if (!PermissionHelper.hasPermissions(context, Manifest.permission.CAMERA)) {
                    FLPRAA.start(context);
                } else {
                    // status bar is left open when the flashlight task runs directly
                    CommonUtil.runFllTask(context);
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }

        // Reached only by the close action and by the flashlight action when permission was
        // missing.
        UiUtils.collapseStatusBar(context);
    }
}
