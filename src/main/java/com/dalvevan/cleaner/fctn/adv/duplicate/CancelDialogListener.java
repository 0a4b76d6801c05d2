/*
 * Dialog cancel listener that holds its NSMPAA owner; onCancel has an empty body, so cancelling
 * runs no code here.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

/**
 * 关联至 NSMPAA
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {
    final NSMPAA owner;

    CancelDialogListener(NSMPAA activity) {
        owner = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
