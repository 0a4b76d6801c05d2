package com.dalvevan.cleaner.fctn.applock.view;

/**
 * Forwards the entered PIN to the locker view's listener.
 */
class PinFinishedRelay implements PINIndicatorView.OnPINFinishedListener {
    final PINLockerView locker;

    PinFinishedRelay(PINLockerView locker) {
        this.locker = locker;
    }

    @Override
    public void onPinFinished(String enteredPin) {
        // With no listener the entered PIN is dropped.
        if(locker.listener != null) {
            locker.listener.onPinEntered(enteredPin);
        }
    }
}
