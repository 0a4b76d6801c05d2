/*
 * Dialog button listener that starts the owner's refreshTask by calling execute on it, whichever
 * button was pressed.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class StartTaskClick implements DialogInterface.OnClickListener {
    StartTaskClick(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.refreshTask.execute();
    }
}
