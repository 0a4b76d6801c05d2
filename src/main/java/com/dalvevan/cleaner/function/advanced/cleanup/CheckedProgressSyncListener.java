/*
 * Resets the activity's seekBar to its default progress whenever the watched button becomes
 * checked.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.widget.CompoundButton;

class CheckedProgressSyncListener implements CompoundButton.OnCheckedChangeListener {
    final CleanerActivity activity;

    CheckedProgressSyncListener(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking leaves the current progress as it is; only the change to checked applies
        // defaultProgress().
        if (isChecked) {
            activity.seekBar.setProgress(activity.defaultProgress());
        }
    }
}
