/*
 * PIN listener that passes each entered PIN, with the GPCAA activity's pinCode and pageStage, to
 * its controller for validation.
 */
package com.dalvevan.cleaner.applock;

import com.dalvevan.cleaner.fctn.applock.view.PINLockerView;

class PinListener implements PINLockerView.OnPINLockerListener {
    final GPCAA activity;

    PinListener(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void onPinEntered(String pin) {
        activity.controller.validatePin(pin, activity.pinCode, activity.pageStage);
    }
}
