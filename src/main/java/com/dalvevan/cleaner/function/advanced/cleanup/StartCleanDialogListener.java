/*
 * Confirms a clean from a dialog: it disables the activity's cleanButton, starts the clean, then
 * closes the dialog.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.view.View;

class StartCleanDialogListener implements View.OnClickListener {
    final CleanerActivity activity;
    final Dialog dialog;

    StartCleanDialogListener(CleanerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Disabled before startClean so repeated taps cannot start a second run.
        // CleanTask.onPostExecute turns it back on.
        activity.cleanButton.setEnabled(false);
        activity.startClean();
        dialog.dismiss();
    }
}
