/*
 * Button callback for a MaterialDialog that cancels the dialog whose button was pressed.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.support.annotation.NonNull;

class CancelDialogCallback implements MaterialDialog.SingleButtonCallback {
    final GroupDetailClickListener listener;

    CancelDialogCallback(GroupDetailClickListener infoListener) {
        super();
        listener = infoListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog materialdialog, @NonNull DialogAction dialogaction) {
        // cancel() runs any cancel listener registered on the dialog before dismissing it, which
        // dismiss() alone would skip.
        materialdialog.cancel();
    }
}
