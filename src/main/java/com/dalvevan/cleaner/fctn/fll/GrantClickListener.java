/*
 * Handles a tap on the flashlight permission panel. If an earlier denial was stored as permanent,
 * it shows a tip with code 1005 and opens app settings. Otherwise it requests CAMERA with request
 * code 1000. Both paths log the same two events and hide the panel.
 */
package com.dalvevan.cleaner.fctn.fll;

import android.view.View;

import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class GrantClickListener implements View.OnClickListener {

    final FLPRAA activity;
    final View view;

    GrantClickListener(FLPRAA activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        boolean permanentlyDenied = SharedPrefsManager.getInstance().getBoolean("boolean_camera_perm_permanently_denied", false);
        if (permanentlyDenied) {
            // The system dialog no longer shows, so guide the user to the app settings
            PermissionTipHelper.getInstance().showPermissionTip(this.activity, 1005);
            PermissionHelper.openAppSettings(this.activity);
        } else {
            PermissionHelper.requestPermissions(this.activity, 1000, new String[]{"android.permission.CAMERA"});
        }

        EventLogger.logEvent(this.activity.context, "Auth_guide_flashlight_grant");
        EventLogger.logEvent(this.activity.context, "Auth_actual_camera_show");
        // INVISIBLE hides the panel but keeps its layout space, so the views around it do not
        // shift.
        view.setVisibility(View.INVISIBLE);
    }
}
