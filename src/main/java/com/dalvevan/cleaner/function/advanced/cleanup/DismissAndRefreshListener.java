/*
 * On click, closes the given dialog and then asks PermissionActivity to show its SD card
 * permission dialog, passing the activity as both arguments.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.view.View;

import com.dalvevan.cleaner.fctn.adv.PermissionActivity;

class DismissAndRefreshListener implements View.OnClickListener {
    final CleanerActivity activity;
    final Dialog dialog;

    DismissAndRefreshListener(CleanerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the earlier dialog is gone before the permission dialog appears.
        dialog.dismiss();
        PermissionActivity.showSdcardPermissionDialog(activity, activity);
    }
}
