/*
 * Handles the OK button of the auth guide dialog. It marks the click, starts the phone permission
 * flow, logs two events and then dismisses the dialog.
 */
package com.dalvevan.cleaner.ui.main;

import android.content.DialogInterface;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class AuthDialogOkListener implements DialogInterface.OnClickListener {
    final MAA owner;
    final boolean[] clicked;

    AuthDialogOkListener(MAA maa, boolean[] aboolean) {
        owner = maa;
        clicked = aboolean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This must happen before dismiss() below, because dismissing runs any dismiss listener,
        // which reads this flag to decide whether to log a back event.
        clicked[0] = true;
        // once the phone permission was permanently denied, it can only be granted from the app settings
        if (SharedPrefsManager.getInstance().getBoolean("boolean_phone_perm_permanently_denied", false)) {
            PermissionTipHelper.getInstance().showPermissionTip(owner, 1006);
            // The tip with code 1006 is shown first, then the system settings page for this app is
            // opened.
            PermissionHelper.openAppSettings(owner);
        } else {
            // Request code 1002 comes back in the owner's permission result callback.
            PermissionHelper.requestPermissions(owner, 1002, PermissionGroups.phonePermissions);
        }
        EventLogger.logEvent2(owner.context, "Auth_guide_callend_page_ok");
        EventLogger.logEvent2(owner.context, "Auth_actual_phone_calls_show");
        dialog.dismiss();
    }
}
