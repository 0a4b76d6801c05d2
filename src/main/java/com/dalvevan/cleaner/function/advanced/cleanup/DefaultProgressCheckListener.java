/*
 * Sets the SeekBar supplied at construction to the activity's default progress when the watched
 * button becomes checked; unchecking changes nothing. It differs from CheckedProgressSyncListener
 * only in targeting that supplied bar instead of activity.seekBar.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.widget.CompoundButton;
import android.widget.SeekBar;

class DefaultProgressCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CleanerActivity activity;
    final SeekBar seekBar;

    DefaultProgressCheckListener(CleanerActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            seekBar.setProgress(activity.defaultProgress());
        }
    }

}
