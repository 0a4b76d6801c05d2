/*
 * Dialog button handler that turns the fragment's floating boost switch back off.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    CancelDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the switch state changes here. The float window itself is not touched.
        fragment.floatingBoostPref.setChecked(false);
    }
}
