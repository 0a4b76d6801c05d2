/*
 * On click, finishes SPMAA and, when openMainOnFinish is set, also starts MAA.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.ui.main.MAA;

class FinishAndOpenListener implements View.OnClickListener {
    FinishAndOpenListener(SPMAA spmaa) {
        this.activity = spmaa;
    }

    @Override
    public void onClick(View view) {

        if (this.activity.openMainOnFinish) {
            // finish only marks the activity for closing, so startActivity below still runs from
            // it.
            this.activity.finish();
            Intent localIntent = new Intent(this.activity, MAA.class);
            this.activity.startActivity(localIntent);
        } else {
            this.activity.finish();
        }
    }

    final SPMAA activity;
}
