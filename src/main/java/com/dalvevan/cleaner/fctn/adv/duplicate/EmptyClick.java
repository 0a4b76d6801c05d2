/*
 * Click handler with an empty body; a view given it accepts clicks without any effect.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

class EmptyClick implements View.OnClickListener {
    EmptyClick(NSMPAA activity){
        this.owner = activity;
    }
    NSMPAA owner;
    @Override
    public void onClick(View view) {

    }
}
