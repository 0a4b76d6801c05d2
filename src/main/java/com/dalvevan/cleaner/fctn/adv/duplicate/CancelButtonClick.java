/*
 * Forwards a cancel-button click to onCancelButtonClick on the DPAA instance that the result
 * handler belongs to.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

class CancelButtonClick implements View.OnClickListener {
    final DPAA.ResultInnerHandler owner;

    CancelButtonClick(DPAA.ResultInnerHandler resultInnerHandler) {
        this.owner = resultInnerHandler;
    }

    @Override
    public void onClick(View view) {
        this.owner.owner.onCancelButtonClick();
    }
}
