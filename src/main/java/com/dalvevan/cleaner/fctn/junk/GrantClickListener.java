/*
 * Handles the grant button of the storage hint dialog. It marks the tap and asks for storage
 * access, either through app settings or through a runtime request. It then logs two events and
 * closes the dialog.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class GrantClickListener implements View.OnClickListener {

    final JCAA activity;
    final boolean[] flags;
    final AlertDialog dialog;

    GrantClickListener(final JCAA junkCleanActivity, final boolean[] AbooleanFlag, final AlertDialog hintDialog) {
        activity = junkCleanActivity;
        flags = AbooleanFlag;
        dialog = hintDialog;
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss() so DialogDismissListener does not treat this dismissal as a back
        // action.
        flags[0] = true;
        // JPGAA.onPermissionsDenied writes this flag after a permanent denial. A runtime request
        // would then return without a prompt, so tip 1004 is shown and app settings is opened
        // instead.
        if (SharedPrefsManager.getInstance().getBoolean("boolean_storage_perm_permanently_denied", false)) {
            PermissionTipHelper.getInstance().showPermissionTip(activity, 1004);
            PermissionHelper.openAppSettings(activity);
        } else {
            PermissionHelper.requestPermissions(activity, 1001, PermissionGroups.storagePermissions);
        }
        EventLogger.logEvent(activity.context, "Auth_guide_junk_clean_grant");
        EventLogger.logEvent(activity.context, "Auth_actual_write_read_storage_show");
        dialog.dismiss();
    }
}
