package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.support.annotation.NonNull;

/**
 * Button callback that cancels the dialog it is attached to.
 */
class CancelDialogCallback implements b.a.a.l.SingleButtonCallback {
    final InfoClickListener listener;

    CancelDialogCallback(InfoClickListener infoListener) {
        super();
        listener = infoListener;
    }

    @Override
    public void a(@NonNull b.a.a.l materialdialog, @NonNull b.a.a.c_2 dialogaction) {
        materialdialog.cancel();
    }
}
