/*
 * Close-button handler installed by setupCloseButton; like PermissionCloseListener, a click
 * finishes the activity.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {
    final PermissionActivity activity;

    SettingsCloseListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
