/*
 * Click listener that sends a tap on its view to the activity's back-press handling.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final BSTAA activity;

    BackClickListener2(BSTAA context) {
        activity = context;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
