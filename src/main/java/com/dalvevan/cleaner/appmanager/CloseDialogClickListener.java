/*
 * Handles the close button on the storage permission sheet: it marks the sheet as closed on
 * purpose, logs the cancel event, and dismisses the dialog.
 */
package com.dalvevan.cleaner.appmanager;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.uttt.EventLogger;

class CloseDialogClickListener implements View.OnClickListener {
    final ApkManagerFragment fragment;
    final boolean[] closeClicked;
    final AlertDialog dialog;

    CloseDialogClickListener(ApkManagerFragment fragment, boolean[] closeClicked,AlertDialog dialog) {
        this.fragment = fragment;
        this.closeClicked = closeClicked;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before dismissing so DialogDismissListener does not also log a back
        // event.
        closeClicked[0] = true;
        EventLogger.logEvent2(fragment.context, "Auth_guide_manage_apps_apk_cancel");
        dialog.dismiss();
    }
}
