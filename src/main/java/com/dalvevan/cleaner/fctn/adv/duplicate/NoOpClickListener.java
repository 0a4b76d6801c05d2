/*
 * Dialog button listener with an empty body; a press on its button has no effect of its own.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    NoOpClickListener(NSMPAA activity){
        this.owner = activity;
    }
    NSMPAA owner;
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
