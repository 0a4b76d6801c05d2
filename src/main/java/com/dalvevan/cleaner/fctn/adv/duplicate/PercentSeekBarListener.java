/*
 * Keeps the slider value of the selected tab and refreshes the percent label through a display
 * method specific to each tab. It pairs with TabCheckedListener2, which sets the slider whenever a
 * checkbox changes.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.support.design.widget.TabLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final NSMPAA owner;
    /**
     * Maps the tab position to the last slider value, both boxed. Entries are overwritten, never
     * removed.
     */
    final HashMap tabStates;
    final TabLayout tabLayout;
    final TextView percentView;

    PercentSeekBarListener(NSMPAA nSMPAA, HashMap hashMap, TabLayout tabLayout, TextView textView) {
        this.owner = nSMPAA;
        this.tabStates = hashMap;
        this.tabLayout = tabLayout;
        this.percentView = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        // The value is stored on every change, whether it came from the user or from code, since
        // the fromUser flag is ignored. A setProgress call from TabCheckedListener2 therefore also
        // lands here.
        this.tabStates.put(this.tabLayout.getSelectedTabPosition(), progress);
        TabLayout.Tab tabAt = this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition());
        if (tabAt != null) {
            // Positions 0, 1 and 2 each have their own formatting method. Any other position is
            // stored in the map but shown on no label.
            switch (tabAt.getPosition()) {
                case 0:
                    this.owner.showFirstTabValue(progress, this.percentView);
                    return;
                case 1:
                    this.owner.showSecondTabValue(progress, this.percentView);
                    return;
                case 2:
                    this.owner.showThirdTabValue(progress, this.percentView);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
