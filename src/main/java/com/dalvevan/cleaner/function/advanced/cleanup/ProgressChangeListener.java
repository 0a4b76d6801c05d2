/*
 * Keeps per-type seek bar settings in step with the activity. While the bar moves, each value goes
 * to the setter for settings.currentType. When the drag ends, the activity's checkBox state and
 * seekBar progress are saved to prefs under keys prefixed by that type, so each drag is saved once
 * rather than on every intermediate value.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.widget.SeekBar;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CleanerActivity activity;

    ProgressChangeListener(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Covers APK as well, unlike FileTypeSeekBarListener; any type without a case is ignored.
        switch (activity.settings.currentType) {
            case Image:
                activity.setImageProgress(progress);
                break;
            case Video:
                activity.setVideoProgress(progress);
                break;
            case Audio:
                activity.setAudioProgress(progress);
                break;

            case Document:
                activity.setDocumentProgress(progress);
                break;

            case Others:
                activity.setOtherProgress(progress);
                break;

            case APK:
                activity.setApkProgress(progress);
                break;

            case ALL:
                activity.setAllProgress(progress);
                break;

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads activity.checkBox and activity.seekBar rather than the seekBar argument. Progress
        // is stored as text, so 35 is saved as "35".
        switch (activity.settings.currentType) {
            case Image:
                activity.prefs.putBoolean("IMAGE_CHECKBOX",
                        activity.checkBox.isChecked());
                activity.prefs.putString("IMAGE_SETTING",
                        String.valueOf(activity.seekBar.getProgress()));
                break;
            case Video:
                activity.prefs.putBoolean("VIDEO_CHECKBOX",
                        activity.checkBox.isChecked());
                activity.prefs.putString("VIDEO_SETTING",
                        String.valueOf(activity.seekBar.getProgress()));
                break;
            case Audio:
                activity.prefs.putBoolean("AUDIO_CHECKBOX",
                        activity.checkBox.isChecked());
                activity.prefs.putString("AUDIO_SETTING",
                        String.valueOf(activity.seekBar.getProgress()));
                break;

            case Document:
                activity.prefs.putBoolean("DOCUMENT_CHECKBOX",
                        activity.checkBox.isChecked());
                activity.prefs.putString("DOCUMENT_SETTING",
                        String.valueOf(activity.seekBar.getProgress()));
                break;
            // The key prefix is OTHER, singular, matching the keys SaveSettingsClickListener
            // writes.
            case Others:
                activity.prefs.putBoolean("OTHER_CHECKBOX",
                        activity.checkBox.isChecked());
                activity.prefs.putString("OTHER_SETTING",
                        String.valueOf(activity.seekBar.getProgress()));
                break;
            // APK values reach setApkProgress while dragging but are never written to prefs.
            case APK:
                break;

            // ALL writes only the ALL_CHECKBOX and ALL_SETTING keys.
            case ALL:
                activity.prefs.putBoolean("ALL_CHECKBOX",
                        activity.checkBox.isChecked());
                activity.prefs.putString("ALL_SETTING",
                        String.valueOf(activity.seekBar.getProgress()));
                break;

        }

    }
}
