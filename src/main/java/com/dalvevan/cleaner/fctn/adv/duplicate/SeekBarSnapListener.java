/*
 * Snaps a seek bar to the nearest quarter step (0, 25, 50, 75 or 100) when the user lets go; the
 * drag itself is left alone.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.widget.SeekBar;

class SeekBarSnapListener implements SeekBar.OnSeekBarChangeListener {

    SeekBarSnapListener(NSMPAA activity){
        this.owner = activity;
    }
    NSMPAA owner;
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each boundary sits halfway between two steps and rounds down: 12 snaps to 0, 13 to 25,
        // 37 to 25, 38 to 50, and anything above 87 becomes 100.
        int progress = seekBar.getProgress();
        if (progress <= 12) {
            seekBar.setProgress(0);
        } else if (progress <= 37) {
            seekBar.setProgress(25);
        } else if (progress <= 62) {
            seekBar.setProgress(50);
        } else if (progress <= 87) {
            seekBar.setProgress(75);
        } else {
            seekBar.setProgress(100);
        }
    }
}
