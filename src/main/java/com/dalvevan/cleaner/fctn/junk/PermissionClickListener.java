/*
 * Handles a tap on the guide's mask. After a recorded permanent denial, it shows tip 1004 and
 * opens app settings; otherwise it requests the storage permissions with code 1001. Either way, it
 * logs the grant and show events.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class PermissionClickListener implements View.OnClickListener {
    final JPGAA activity;

    PermissionClickListener(final JPGAA permissionGuideActivity) {
        this.activity = permissionGuideActivity;
    }

    @Override
    public void onClick(View v) {
        // JPGAA.onPermissionsDenied writes this flag. A runtime request for a permanently denied
        // permission returns without a prompt, which leaves settings as the way to grant it.
        if (SharedPrefsManager.getInstance().getBoolean("boolean_storage_perm_permanently_denied", false)) {
            PermissionTipHelper.getInstance().showPermissionTip(activity, 1004);
            PermissionHelper.openAppSettings(activity);
        } else {
            PermissionHelper.requestPermissions(activity, 1001, PermissionGroups.storagePermissions);
        }
        EventLogger.logEvent(activity.context, "Auth_guide_junk_clean_grant");
        EventLogger.logEvent(activity.context, "Auth_actual_write_read_storage_show");
    }
}
