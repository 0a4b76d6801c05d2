package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

class EmptyClick implements View.OnClickListener {
    EmptyClick(NDPAA activity){
        this.owner = activity;
    }
    NDPAA owner;
    /**
     * The click is consumed and nothing happens.
     */
    @Override
    public void onClick(View view) {

    }
}
