/*
 * Click handler that passes every click on its view to the SMTSAA owner's clearSelection.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

/**
 * 关联至 SMTSAA
 */
class ActionClickListener implements View.OnClickListener {
    final SMTSAA owner;

    ActionClickListener(SMTSAA activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        this.owner.clearSelection();
    }
}
