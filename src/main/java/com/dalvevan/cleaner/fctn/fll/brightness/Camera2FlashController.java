/*
 * Drives the torch through the camera2 API for the first camera in the list. open() checks that
 * camera for a flash and for the CAMERA permission, then opens it asynchronously.
 * deviceStateCallback builds a preview request with the flash off, points it at an off-screen
 * surface and creates a capture session. sessionStateCallback stores the session, starts the
 * repeating request and reports onCameraOpened. turnOn and turnOff change FLASH_MODE on that
 * shared builder and resubmit it. Disconnects, device errors, setup failures and release() all go
 * through close().
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build.VERSION_CODES;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.view.Surface;

import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

@RequiresApi (api = VERSION_CODES.LOLLIPOP)
class Camera2FlashController implements FlashController {
    private static final String TAG = "Camera2Controller";
    private final Context context;
    // Set in onOpened and cleared by close(). turnOn and turnOff need both this and captureSession
    // to be non-null.
    private volatile CameraDevice cameraDevice;
    private CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            Logger.d(TAG, "onConfigured " + session);
            // If close() ran before configuration finished, the device is null and the new session
            // is ignored: nothing is stored and no callback fires.
            if (Camera2FlashController.this.cameraDevice != null) {
                Camera2FlashController.this.captureSession = session;
                try {
                    // The first repeating request still carries FLASH_MODE_OFF, so the camera
                    // streams but stays dark until turnOn.
                    Camera2FlashController.this.captureSession.setRepeatingRequest(
                            Camera2FlashController.this.requestBuilder.build(), null, null);
                    // onCameraOpened is reported only after the repeating request is accepted, so
                    // a listener can call turnOn straight away.
                    if (Camera2FlashController.this.callback != null) {
                        Camera2FlashController.this.callback.onCameraOpened();
                    }
                } catch (CameraAccessException cae) {
                    // On any failure only the session is dropped. The device stays open and
                    // onCameraOpened is never reported.
                    Camera2FlashController.this.captureSession = null;
                    Logger.logException(cae);
                } catch (IllegalStateException ise) {
                    Camera2FlashController.this.captureSession = null;
                    Logger.logException(ise);
                } catch (Exception e) {
                    Camera2FlashController.this.captureSession = null;
                    Logger.logException(e);
                }
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.e(TAG, "camera2 onConfigureFailed ");
            // The device stays open, but with no session turnOn and turnOff do nothing.
            Camera2FlashController.this.captureSession = null;
        }
    };
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private volatile CameraCaptureSession captureSession;
    private FlashCallback callback;
    private CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // If the first camera has no flash, or the manager was already cleared, the device is
            // kept but no session is built and no callback fires.
            if (camera != null) {
                Camera2FlashController.this.cameraDevice = camera;
                if (Camera2FlashController.this.isFlashAvailable()) {
                    try {
                        Camera2FlashController.this.requestBuilder = camera.createCaptureRequest(
                                CameraDevice.TEMPLATE_PREVIEW);
                        // CONTROL_AE_MODE_ON is a mode in which FLASH_MODE is honoured, so the
                        // later TORCH and OFF settings actually switch the light.
                        Camera2FlashController.this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON);
                        Camera2FlashController.this.requestBuilder.set(
                                CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        Camera2FlashController.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_OFF);
                        List<Surface> surfaces = new ArrayList<>();
                        // An off-screen target is enough to keep the session running for the torch
                        Camera2FlashController.this.surfaceTexture = new SurfaceTexture(1);
                        // chooseOutputSize throws FlashNotSupportedException when no output size
                        // is found; the catch below then tears everything down.
                        Size size = Camera2FlashController.this.chooseOutputSize(
                                Camera2FlashController.this.cameraDevice.getId());
                        Camera2FlashController.this.surfaceTexture.setDefaultBufferSize(size.getWidth(),
                                size.getHeight());
                        Camera2FlashController.this.surface = new Surface(
                                Camera2FlashController.this.surfaceTexture);
                        surfaces.add(Camera2FlashController.this.surface);
                        Camera2FlashController.this.requestBuilder.addTarget(
                                Camera2FlashController.this.surface);
                        // A null handler delivers the session callbacks on the looper of the
                        // thread running onOpened.
                        camera.createCaptureSession(surfaces, Camera2FlashController.this.sessionStateCallback,
                                null);
                    } catch (Exception e) {
                        Logger.logException(e);
                        // Any setup failure closes the device and surfaces and reports
                        // onCameraReleased through close(true).
                        Camera2FlashController.this.close(true);
                    }
                }
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Logger.d(TAG, "onDisconnected " + camera);
            // After a disconnect the device is closed; fields are cleared and the
            // callback notified.
            Camera2FlashController.this.close(true);
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Logger.d(TAG, "onError " + camera + " error " + error);
            Logger.d(TAG, "onDisconnected " + camera);
            // Handled the same way as a disconnect: everything is closed and onCameraReleased is
            // reported.
            Camera2FlashController.this.close(true);
        }
    };
    private volatile CameraManager cameraManager;
    // Created once per opened device and reused. turnOn and turnOff only change FLASH_MODE on it
    // and build a fresh request each time.
    private volatile CaptureRequest.Builder requestBuilder;
    public Camera2FlashController(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        // The callback hears onCameraReleased even when nothing was ever opened, because close()
        // notifies before it checks any field.
        close(true);
    }

    @Override
    public synchronized void open() throws FlashNotSupportedException {
        if (this.cameraManager == null && this.context != null) {
            try {
                this.cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
                if (this.cameraManager == null) {
                    throw new FlashNotSupportedException();
                }
                // Only the first listed camera is used. An empty list throws
                // ArrayIndexOutOfBoundsException, which the RuntimeException catch turns into
                // FlashNotSupportedException.
                String cameraId = this.cameraManager.getCameraIdList()[0];
                CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (available == null || !available) {
                    // This exception is caught by the final catch below, logged, and replaced with
                    // a new FlashNotSupportedException.
                    throw new FlashNotSupportedException();
                }
                if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission it returns quietly, with no exception and no
                    // callback. Clearing the manager lets a later call, made after the permission
                    // is granted, try again.
                    this.cameraManager = null;
                    return;
                }
                // A null handler delivers the device callbacks on the looper of the thread that
                // called open().
                this.cameraManager.openCamera(cameraId, this.deviceStateCallback, null);
            } catch (CameraAccessException e) {
                Logger.logException(e);
                throw new FlashNotSupportedException();
            } catch (IllegalStateException e) {
                Logger.logException(e);
                throw new FlashNotSupportedException();
            } catch (RuntimeException e) {
                Logger.logException(e);
                throw new FlashNotSupportedException();
            } catch (Exception e) {
                Logger.logException(e);
                throw new FlashNotSupportedException();
            }
        }
    }

    // Reads FLASH_INFO_AVAILABLE for the first camera. It returns false with no manager, no
    // cameras, a null id or value, or any exception; only a reported true gives true.
    public boolean isFlashAvailable() {
        if (this.cameraManager != null) {
            try {
                String[] ids = this.cameraManager.getCameraIdList();
                if (ids.length > 0) {
                    String id = ids[0];
                    if (id != null) {
                        CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(id);
                        Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        if (available != null) {
                            return available;
                        }
                        return false;
                    }
                }
            } catch (CameraAccessException e) {
                Logger.logException(e);
            } catch (IllegalStateException e) {
                Logger.logException(e);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return false;
    }

    // Picks the smallest output size the camera supports for a SurfaceTexture
    private Size chooseOutputSize(String cameraId) throws FlashNotSupportedException {
        // A candidate replaces the current pick only if it is no larger in both width and height.
        // From 1920x1080, 640x480, 320x240 the pick ends at 320x240. From 640x480 followed by
        // 480x640, neither fits inside the other, so 640x480 is kept.
        Size[] outputSizes = new Size[0];
        try {
            StreamConfigurationMap streamConfigurationMap = this.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (streamConfigurationMap != null) {
                outputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            }
            if (outputSizes != null && outputSizes.length != 0) {
                Size result = outputSizes[0];
                for (Size size : outputSizes) {
                    if (result.getWidth() >= size.getWidth() && result.getHeight() >= size.getHeight()) {
                        result = size;
                    }
                }
                return result;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached when the map is missing, when it lists no sizes, or when any call above throws.
        throw new FlashNotSupportedException(0);
    }

    // Notifies the callback first, even if closing then fails. Passing false skips closing.
    // The fields are always cleared so the next open() starts fresh.
    private void close(boolean releaseCamera) {
        if (this.callback != null) {
            this.callback.onCameraReleased();
        }
        // Errors from closing the session or device are only logged, and the surface cleanup below
        // still runs.
        if (releaseCamera) {
            try {
                if (this.captureSession != null) {
                    this.captureSession.close();
                }
                if (this.cameraDevice != null) {
                    this.cameraDevice.close();
                }
            } catch (IllegalStateException e) {
                Logger.e(TAG, "IllegalStateException " + e.getMessage());
            } catch (Exception e) {
                Logger.e(TAG, "common Exception " + e.getMessage());
            }
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        this.cameraManager = null;
        this.cameraDevice = null;
        this.captureSession = null;
    }

    @Override
    public void setCallback(FlashCallback flashCallback) {
        this.callback = flashCallback;
    }

    @Override
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public void turnOn() throws FlashNotSupportedException {
        // Without a configured session and an open device this is a silent no-op: no exception and
        // no callback.
        if (this.captureSession != null && this.cameraDevice != null) {
            // The builder keeps TORCH after this, so any later build repeats it until turnOff
            // changes it.
            this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            try {
                this.captureSession.setRepeatingRequest(this.requestBuilder.build(), null, null);
                if (this.callback != null) {
                    this.callback.onFlashOn();
                }
            } catch (IllegalStateException ise) {
                // Each failure first reports onFlashOff, so listeners treat the light as off, and
                // then throws.
                if (this.callback != null) {
                    this.callback.onFlashOff();
                }
                Logger.logException(ise);
                throw new FlashNotSupportedException();
            } catch (CameraAccessException cae) {
                if (this.callback != null) {
                    this.callback.onFlashOff();
                }
                Logger.logException(cae);
                throw new FlashNotSupportedException();
            } catch (Exception e) {
                if (this.callback != null) {
                    this.callback.onFlashOff();
                }
                Logger.logException(e);
                throw new FlashNotSupportedException();
            }
        }
    }

    @Override
    public void turnOff() throws FlashNotSupportedException {
        // This is also a silent no-op without a session. Unlike turnOn, a failure here reports
        // nothing to the callback before throwing.
        if (this.captureSession != null && this.cameraDevice != null) {
            this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            try {
                this.captureSession.setRepeatingRequest(this.requestBuilder.build(), null, null);
                if (this.callback != null) {
                    this.callback.onFlashOff();
                }
            } catch (CameraAccessException cae) {
                Logger.logException(cae);
                throw new FlashNotSupportedException();
            } catch (IllegalStateException ise) {
                Logger.logException(ise);
                throw new FlashNotSupportedException();
            } catch (Exception e) {
                Logger.logException(e);
                throw new FlashNotSupportedException();
            }
        }
    }
}
