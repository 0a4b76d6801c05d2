/*
 * Cancel listener with an empty body, so cancelling an NSMPAA dialog triggers no extra work here.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
    NoOpCancelListener(NSMPAA activity){
        this.owner = activity;
    }
    NSMPAA owner;
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
