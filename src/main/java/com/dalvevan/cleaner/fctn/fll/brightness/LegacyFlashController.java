/*
 * Drives the torch through the older android.hardware.Camera API. open() is synchronous and
 * reports onCameraOpened before it returns. turnOn sets torch mode and starts the preview, turnOff
 * sets the flash mode off, and release frees the camera and reports onCameraReleased.
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

import android.content.Context;

import app.util.log.Logger;

class LegacyFlashController implements FlashController {

    private final Context context;
    /**
     * Non-null from a successful open() until release(); turnOn and turnOff touch the hardware
     * only while it is set.
     */
    private android.hardware.Camera camera;
    private FlashCallback callback;

    LegacyFlashController(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        // With no camera held, release does nothing and sends no callback.
        if (this.camera != null) {
            this.camera.release();
            if (this.callback != null) {
                this.callback.onCameraReleased();
            }
            this.camera = null;
        }
    }

    @Override
    public void setCallback(FlashCallback flashCallback) {
        this.callback = flashCallback;
    }

    @Override
    public void open() throws FlashNotSupportedException {
        try {
            // Calling open() again while a camera is held does nothing. A failure to open is
            // logged and rethrown as FlashNotSupportedException, with no callback.
            if (this.camera == null) {
                this.camera = android.hardware.Camera.open();
                // open() returns null on a device without a back camera.
                if (this.camera == null) {
                    throw new FlashNotSupportedException();
                }
                if (this.callback != null) {
                    // Runs inside open(), so a listener such as FlashManager can start flashing
                    // before open() returns.
                    this.callback.onCameraOpened();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            throw new FlashNotSupportedException();
        }
    }

    @Override
    public void turnOn() throws FlashNotSupportedException {
        if (this.camera != null) {
            try {
                android.hardware.Camera.Parameters parameters = this.camera.getParameters();
                parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                this.camera.setParameters(parameters);
                this.camera.cancelAutoFocus();
                this.camera.startPreview();
            } catch (Exception e) {
                // A failure while setting torch mode or starting the preview reports onFlashOff
                // first, then throws.
                if (this.callback != null) {
                    this.callback.onFlashOff();
                }
                Logger.logException(e);
                throw new FlashNotSupportedException();
            }
        }
        // onFlashOn is reported even when no camera is held.
        if (this.callback != null) {
            this.callback.onFlashOn();
        }
    }

    @Override
    public void turnOff() {
        // Never throws: parameter errors are only logged, and onFlashOff is reported whether or
        // not a camera is held.
        if (this.camera != null) {
            try {
                android.hardware.Camera.Parameters parameters = this.camera.getParameters();
                parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        if (this.callback != null) {
            this.callback.onFlashOff();
        }
    }
}
