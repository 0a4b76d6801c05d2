/*
 * Handles the grant button on the storage permission sheet. If an earlier denial was saved as
 * permanent, it shows a tip and opens app settings; otherwise it asks for storage permissions with
 * code 1001. It then logs the events and closes the sheet.
 */
package com.dalvevan.cleaner.appmanager;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class GrantPermissionClickListener implements View.OnClickListener {
    final ApkManagerFragment fragment;
    final boolean[] grantClicked;
    final AlertDialog dialog;

    GrantPermissionClickListener(ApkManagerFragment fragment, boolean[] grantClicked,AlertDialog dialog) {
        this.fragment = fragment;
        this.grantClicked = grantClicked;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set first so the dismiss listener, triggered by cancel below, does not log a back event.
        grantClicked[0] = true;
        // The flag is written by ApkManagerFragment.onPermissionsDenied, because a permanent
        // denial cannot be asked for again through the system prompt.
        if (SharedPrefsManager.getInstance().getBoolean("boolean_storage_perm_permanently_denied", false)) {
            PermissionTipHelper.getInstance().showPermissionTip(fragment.context, 1004);
            PermissionHelper.openAppSettings(fragment);
        } else {
            PermissionHelper.requestPermissions(fragment, 1001, PermissionGroups.storagePermissions);
        }

        EventLogger.logEvent2(fragment.context, "Auth_guide_manage_apps_apk_grant");
        EventLogger.logEvent2(fragment.context, "Auth_actual_write_read_storage_show");
        dialog.cancel();
    }
}
