/*
 * Click handler that rescans in CCAA: starts the snow animation first, then reloads the app list
 * through loadAppsAsync.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import android.annotation.SuppressLint;
import android.view.View;

class RescanClickListener implements View.OnClickListener {
    final CCAA activity;

    RescanClickListener(CCAA ccaa) {
        this.activity = ccaa;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View view) {
        this.activity.startSnowAnimation();
        this.activity.loadAppsAsync();
    }
}
