/*
 * Handles a click in a file-choice AlertDialog: it dismisses the dialog, stores the checked file's
 * absolute path in the shared AppState.selectedPath, then has the NSMPAA owner reload its list.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalvevan.cleaner.fctn.adv.common.AppState;

import java.io.File;
import java.util.ArrayList;

/**
 * 关联至 NSMPAA
 */
class FileChoiceClickListener implements DialogInterface.OnClickListener {
    final NSMPAA owner;
    final ArrayList files;

    FileChoiceClickListener(NSMPAA activity, ArrayList files) {
        this.owner = activity;
        this.files = files;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Uses the list view's checked position, not the clicked index i, so files must match the
        // dialog items in order; with nothing checked the position is -1 and get throws.
        AppState.selectedPath = ((File) this.files.get(((AlertDialog) dialogInterface).getListView().getCheckedItemPosition())).getAbsolutePath();
        this.owner.reloadList();
    }
}
