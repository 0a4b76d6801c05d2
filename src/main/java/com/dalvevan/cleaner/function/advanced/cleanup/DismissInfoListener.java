/*
 * OK-row handler for the file info dialog built by FileInfoClickListener; a click only dismisses
 * that dialog.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.view.View;

class DismissInfoListener implements View.OnClickListener {
    final FileInfoClickListener infoHolder;
    final Dialog dialog;

    DismissInfoListener(FileInfoClickListener infoHolder, Dialog dialog) {
        this.infoHolder = infoHolder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
