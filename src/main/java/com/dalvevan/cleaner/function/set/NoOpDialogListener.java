/*
 * Dialog button handler with an empty body: tapping the button runs no code here, so the dialog
 * just closes as AlertDialog buttons normally do.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    NoOpDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
