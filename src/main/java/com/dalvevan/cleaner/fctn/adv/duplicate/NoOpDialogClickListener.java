/*
 * Dialog button listener that takes no action on a click. It keeps the scan activity that is
 * passed to it.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final NSMPAA activity;

    NoOpDialogClickListener(NSMPAA duplicateScanActivity) {
        this.activity = duplicateScanActivity;
    }

    @Override 
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
