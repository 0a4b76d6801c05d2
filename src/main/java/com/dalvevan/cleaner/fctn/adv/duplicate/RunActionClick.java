/*
 * Click handler that passes every click straight to the DPAA owner's runAction, with no checks of
 * its own.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

class RunActionClick implements View.OnClickListener {
    RunActionClick(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onClick(View view) {
        owner.runAction();
    }
}
