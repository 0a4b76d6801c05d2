/*
 * Sends a tap on the guide screen's back button to its onBackPressed, so that tap is also logged
 * as a back event.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final JPGAA activity;

    BackClickListener(final JPGAA permissionGuideActivity) {
        activity = permissionGuideActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
