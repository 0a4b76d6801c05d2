package com.dalvevan.cleaner.function.advanced.cleanup;

import android.content.Context;

import com.dalvevan.cleaner.fctn.adv.duplicate.DuplicateAsyncTaskBase;

class CancelAwareTask extends DuplicateAsyncTaskBase {
    CancelAwareTask(SPMAA spmaa, Context context) {
        super(context);
        this.activity = spmaa;
    }

    /**
     * After a cancel, goes back to the main screen or ends the scan, depending on openMainOnFinish.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (this.activity.openMainOnFinish) {
            this.activity.goToMain();
        } else {
            this.activity.finishScan();
        }
    }

    final SPMAA activity;
}
