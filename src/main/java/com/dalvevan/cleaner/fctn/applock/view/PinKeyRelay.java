/*
 * Turns keyboard key indices into edits on the locker's indicator view: index -1 calls
 * deleteDigit, and any other index is passed to addDigit.
 */
package com.dalvevan.cleaner.fctn.applock.view;

class PinKeyRelay implements PINKeyboardView.PINKeyboardListener {
    final PINLockerView locker;

    PinKeyRelay(PINLockerView locker) {
        this.locker = locker;
    }

    @Override
    public void onKeyClicked(int key) {
        //-1 stands for the delete key
        if(key != -1) {
            locker.indicatorView.addDigit(key);
        } else {
            locker.indicatorView.deleteDigit();
        }
    }
}
