package com.dalvevan.cleaner.fctn.alk.applock;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;

/**
 * Turn-on button of the intruder dialog: asks for CAMERA or sends the user to the app settings.
 */
final class PermissionRequestListener implements View.OnClickListener {

    final Activity activity;
    final AlertDialog dialog;

    PermissionRequestListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Get whether the CAMERA permission has been permanently denied
        boolean permDenied = SharedPrefsManager.getInstance().getBoolean(
                "boolean_camera_perm_permanently_denied", false
        );
        // Once the prompt is flagged as permanently denied, a tip is shown and the app settings
        // screen is opened instead.
        if (permDenied) {
            // Get that user to grant the permission directly from App Info
            PermissionTipHelper.getInstance().showPermissionTip(activity, 1005);
            PermissionHelper.openAppSettings(activity);
        } else {
            // Request the CAMERA permission
            PermissionHelper.requestPermissions(activity, 1000, new String[]{Manifest.permission.CAMERA});
        }

        // The dialog closes in both branches, after the request or the settings screen has been
        // started.
        dialog.dismiss();
    }
}
