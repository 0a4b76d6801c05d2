/*
 * Opens the first front-facing camera when its surface is created, starts the preview, and takes
 * one picture 500 ms later through PhotoCaptureTask. The JPEG bytes delivered to onPictureTaken
 * go, together with this view and its packageName, to a SnapSaveTask on a new thread. Results
 * reach PhotoListener through SnapHandler messages: 100 for onPhotoTaken and 101 for
 * onCameraError. releaseCamera, also called when the surface is destroyed, frees the camera and
 * cancels a pending capture.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.util.log.Logger;

import java.lang.ref.WeakReference;

public class SnapSurfaceView extends SurfaceView implements android.hardware.Camera.PictureCallback, SurfaceHolder.Callback {

    private Camera camera;
    private PhotoListener photoListener;
    /**
     * Stays -1 when no front-facing camera is found, and surfaceCreated then opens nothing and
     * sends no message.
     */
    int cameraId = -1;
    String packageName;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view.
     */
    SnapHandler handler = new SnapHandler(this);
    private PhotoCaptureTask captureTask = new PhotoCaptureTask(this);

    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {

        // The callback returns at once, because the bytes go to a new thread. Null data is dropped
        // without telling the listener.
        if (data != null) {
            Thread saveThread = new Thread(new SnapSaveTask(this, data));
            saveThread.start();
        }

    }

    public void setIntrudePackageName(String packageName)
    {
        this.packageName = packageName;
    }
    public interface PhotoListener {
        void onPhotoTaken();

        void onCameraError();
    }

    public void setOnPhotoTakenListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In a layout editor's edit mode, no camera callbacks are registered.
        if (!isInEditMode()) {
            setupHolder();
        }
    }

    private void setupHolder() {
        getHolder().setKeepScreenOn(true);
        getHolder().addCallback(this);
        // The push-buffers surface type is required for camera preview on older API levels and
        // ignored on newer ones.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    final int computeDisplayOrientation(int cameraId) {

        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int degrees = 0;
        // If the window manager is unavailable, the display rotation is taken as 0 degrees.
        if (wm != null) {

            int rotation = wm.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
            }

        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera with sensor orientation 270 and display rotation 90: (270 + 90) % 360 =
            // 0, mirrored to (360 - 0) % 360 = 0.
            int rotation = (info.orientation + degrees) % 360;

            //compensate the mirror
            return (360 - rotation) % 360;
        } else {
            // Back camera with sensor orientation 90 and rotation 0: (90 - 0 + 360) % 360 = 90.
            return (info.orientation - degrees + 360) % 360; // back facing
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {

        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cam = 0;

        // use the first front-facing camera
        while (cam < numberOfCameras) {
            // A failure reading one camera's info is logged, and the loop moves on to the next
            // index.
            try {
                Camera.getCameraInfo(cam, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = cam;
                    break;
                }
            } catch (RuntimeException e) {
                Logger.logException(e);
            }
            cam++;
        }
        if (cameraId >= 0) {
            // Failures here are logged. If open succeeds but the preview fails, camera is non-null
            // and the capture is still scheduled.
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Logger.logException(e);
            }

            // cameraId is already known to be non-negative here, so this branch depends only on
            // whether the camera opened.
            if (cameraId >= 0 && camera != null) {
                handler.postDelayed(captureTask, 500);
            } else {
                handler.sendEmptyMessage(101);
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // The orientation is reapplied on every surface change, but only after a camera has been
        // opened.
        if (holder != null && camera != null) {

            try {
                camera.setDisplayOrientation(computeDisplayOrientation(cameraId));
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * camera is set to null after release, so a second call skips the release. Removing
     * captureTask keeps a pending capture from running against a released camera.
     */
    public final void releaseCamera() {

        if (camera != null) {
            camera.release();
            camera = null;
        }

        handler.removeCallbacks(captureTask);

    }

    class PhotoCaptureTask implements Runnable {

        final SnapSurfaceView surfaceView;

        PhotoCaptureTask(SnapSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        public final void run() {

            try {
                // Shutter and raw callbacks are null, so only the JPEG data comes back, to this
                // view's onPictureTaken. A RuntimeException here is logged and not reported to the
                // listener.
                surfaceView.camera.takePicture(null, null, surfaceView);
            } catch (RuntimeException e) {
                Logger.logException(e);
            }

        }
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep the view alive
     * by themselves. Messages that arrive after the view is collected are dropped.
     */
    static class SnapHandler extends Handler {

        private WeakReference<SnapSurfaceView> viewRef;

        SnapHandler(SnapSurfaceView surfaceView) {
            viewRef = new WeakReference<>(surfaceView);
        }


        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            SnapSurfaceView surfaceView = viewRef.get();
            if (surfaceView == null) {
                return;
            }
            // Message 100 maps to onPhotoTaken and 101 to onCameraError. Other codes, or a missing
            // listener, mean nothing is delivered.
            switch (msg.what) {
                case 100:
                    if (surfaceView.photoListener != null) {
                        surfaceView.photoListener.onPhotoTaken();
                    }
                    break;
                case 101:
                    if (surfaceView.photoListener != null) {
                        surfaceView.photoListener.onCameraError();
                    }
            }

        }
    }
}
