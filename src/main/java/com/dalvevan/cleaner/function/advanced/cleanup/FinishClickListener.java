/*
 * Click listener that closes SPMAA with finish.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    FinishClickListener(SPMAA spmaa) {
        this.activity = spmaa;
    }

    @Override
    public void onClick(View paramView) {
        // Nothing else runs, and openMainOnFinish is not consulted.
        this.activity.finish();
    }

    final SPMAA activity;
}
