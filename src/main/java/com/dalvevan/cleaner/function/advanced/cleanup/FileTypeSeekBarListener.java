/*
 * Forwards each seek bar change to the activity setter for the type in settings.currentType. It
 * saves nothing, and its drag start and stop handlers are empty.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.widget.SeekBar;

class FileTypeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CleanerActivity activity;

    FileTypeSeekBarListener(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // There is no APK case here, so changes made while APK is current reach no setter.
        // ProgressChangeListener does handle that type.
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

    }
}
