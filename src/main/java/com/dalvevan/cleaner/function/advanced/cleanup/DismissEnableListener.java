/*
 * Closes its dialog and turns the activity's cleanButton back on, so the button works again once
 * the dialog is gone.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.view.View;

class DismissEnableListener implements View.OnClickListener {
    final CleanerActivity activity;
    final Dialog dialog;

    DismissEnableListener(CleanerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.cleanButton.setEnabled(true);
    }
}
