package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
    NoOpCancelListener(NDPAA activity){
        this.owner = activity;
    }
    NDPAA owner;
    /**
     * Cancelling is allowed and needs no extra handling.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
