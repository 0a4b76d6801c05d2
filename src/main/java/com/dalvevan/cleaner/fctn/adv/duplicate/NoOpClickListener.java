package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    NoOpClickListener(NDPAA activity){
        this.owner = activity;
    }
    NDPAA owner;
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
