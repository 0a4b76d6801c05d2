/*
 * Listener for the first counter run toward 86. Both callbacks are empty, so reaching 86 triggers
 * nothing. The launch is driven by the listener that PostBoostRunnable attaches.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import com.library.widget.RaiseNumberTextView;

class SpeedingAnimListener implements RaiseNumberTextView.OnChangeListener {
    final SPDGMAA owner;

    SpeedingAnimListener(SPDGMAA activity) {
        owner = activity;
    }

    @Override
    public void onAnimEnd() {
    }

    @Override
    public void onValueChanged(float v) {

    }
}
