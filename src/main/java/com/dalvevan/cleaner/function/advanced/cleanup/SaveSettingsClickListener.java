/*
 * Saves the dialog's checkbox state and seek bar value to prefs for the current file type, then
 * closes the dialog. Each named type writes its own CHECKBOX and SETTING keys. Every click also
 * writes the ALL_ pair with the same values.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

class SaveSettingsClickListener implements View.OnClickListener {
    final CleanerActivity activity;
    final CheckBox checkBox;
    final SeekBar seekBar;
    final Dialog dialog;

    SaveSettingsClickListener(CleanerActivity activity, CheckBox checkBox, SeekBar seekBar, Dialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // For ALL, and for any type without a case such as APK, nothing type-specific is written;
        // only the ALL_ pair below is saved.
        switch (activity.settings.currentType) {
            case Image:
                activity.prefs.putBoolean("IMAGE_CHECKBOX",
                        checkBox.isChecked());
                int progress1 = seekBar.getProgress();
                activity.prefs.putString("IMAGE_SETTING",
                        progress1 + "");
                break;
            case Video:
                activity.prefs.putBoolean("VIDEO_CHECKBOX",
                        checkBox.isChecked());
                int progress2 = seekBar.getProgress();
                activity.prefs.putString("VIDEO_SETTING",
                        progress2 + "");
                break;
            case Audio:
                activity.prefs.putBoolean("AUDIO_CHECKBOX",
                        checkBox.isChecked());
                int progress3 = seekBar.getProgress();
                activity.prefs.putString("AUDIO_SETTING",
                        progress3 + "");
                break;

            case Document:
                activity.prefs.putBoolean("DOCUMENT_CHECKBOX",
                        checkBox.isChecked());
                int progress4 = seekBar.getProgress();
                activity.prefs.putString("DOCUMENT_SETTING",
                        progress4 + "");
                break;
            case Others:
                activity.prefs.putBoolean("OTHER_CHECKBOX",
                        checkBox.isChecked());
                int progress5 = seekBar.getProgress();
                activity.prefs.putString("OTHER_SETTING",
                        progress5 + "");
                break;
            case ALL:
                break;
        }
        // Runs after the switch for every type. Saving Image at 40 therefore stores "40" under
        // both IMAGE_SETTING and ALL_SETTING.
        activity.prefs.putBoolean("ALL_CHECKBOX",
                checkBox.isChecked());
        int progress6 = seekBar.getProgress();
        activity.prefs.putString("ALL_SETTING",
                progress6 + "");
        // The dialog closes only after all the prefs writes have been issued.
        dialog.dismiss();
    }
}
