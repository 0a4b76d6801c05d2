/*
 * Contract for a flash backend: open the camera, switch the torch on and off, release it, and
 * report each change through FlashCallback.
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

public interface FlashController {

    interface FlashCallback {
        void onCameraOpened();
        void onCameraReleased();
        void onFlashOn();
        void onFlashOff();
    }

    void open() throws FlashNotSupportedException;
    void release();
    void setCallback(FlashCallback flashCallback);
    void turnOn() throws FlashNotSupportedException;
    void turnOff() throws FlashNotSupportedException;
}
