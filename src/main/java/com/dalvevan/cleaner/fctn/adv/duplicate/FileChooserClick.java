/*
 * Handles a choice in a single-choice AlertDialog listing files: the checked row's absolute path
 * becomes AppState.selectedPath, and then the owner reloads its list.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalvevan.cleaner.fctn.adv.common.AppState;

import java.io.File;
import java.util.ArrayList;

class FileChooserClick implements DialogInterface.OnClickListener {
    FileChooserClick(NSMPAA activity, ArrayList list){
        this.owner = activity;
        this.files = list;
    }
    NSMPAA owner;
    ArrayList files;
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The row comes from the list view's checked position, not the which argument, and it
        // indexes files directly, so files must match the dialog's rows in the same order.
        int chk= ((AlertDialog)dialogInterface).getListView().getCheckedItemPosition();
        AppState.selectedPath = ((File)files.get(chk)).getAbsolutePath();
        owner.reloadList();
    }
}
