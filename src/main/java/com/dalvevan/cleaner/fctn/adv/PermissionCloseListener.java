/*
 * Close-button handler installed by checkPermissions; a click finishes the permission activity.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.view.View;

class PermissionCloseListener implements View.OnClickListener {
    final PermissionActivity activity;

    PermissionCloseListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
