package com.dalvevan.cleaner.fctn.fll;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvevan.cleaner.fctn.fll.brightness.FlashManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.polaris.supercleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flashlight, switched from the shortcut notification's button as the receiver SERR does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FlashlightTest.TorchShadow.class, FlashlightTest.CameraDeviceShadow.class})
public class FlashlightTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The torch: the flash mode of the camera session's running request (Robolectric keeps none). */
    @Implements(CameraCaptureSessionImpl.class)
    public static class TorchShadow extends ShadowCameraCaptureSessionImpl {
        static Integer flashMode;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            flashMode = request.get(CaptureRequest.FLASH_MODE);
            return 1;
        }
    }

    /** As on a device, a session asked for without a handler calls back on the caller's looper. */
    @Implements(CameraDeviceImpl.class)
    public static class CameraDeviceShadow extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    private static boolean torchOn() {
        return Integer.valueOf(CaptureRequest.FLASH_MODE_TORCH).equals(TorchShadow.flashMode);
    }

    /** A back camera with a flash; FlashManager keeps the first test's camera service, so each test starts it anew. */
    @Before
    public void cameraWithFlash() {
        TorchShadow.flashMode = null;
        ReflectionHelpers.setStaticField(FlashManager.class, "instance", null);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // The map keeps the HAL's format: a SurfaceTexture target is IMPLEMENTATION_DEFINED (0x22).
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22, new Size(640, 480)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    /** Waits until the shortcut notification, rebuilt on its own thread, shows the given flashlight icon. */
    private int flashlightIcon(int expected) throws InterruptedException {
        int icon = 0;
        for (int i = 0; i < 250 && icon != expected; i++) {
            Thread.sleep(20);
            View content = shadowOf(manager).getNotification(1006).contentView.apply(app, new FrameLayout(app));
            icon = shadowOf(((ImageView) content.findViewById(R.id.iv_flashlight)).getDrawable()).getCreatedFromResId();
        }
        return icon;
    }

    /** Each flash change rebuilds the notification on a thread of its own; none may outlive its test. */
    @After
    public void awaitNotificationThreads() throws InterruptedException {
        for (int i = 0; i < 250 && notificationBeingBuilt(); i++) {
            Thread.sleep(20);
        }
    }

    private static boolean notificationBeingBuilt() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("ShortcutNotifyTask")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Posts the shortcut notification (built on its own thread) and taps its flashlight button. */
    private void tapFlashlight() throws InterruptedException {
        manager.cancelAll();
        new ShortcutNotification(app).showShortcutNotification();
        Notification shortcut = null;
        for (int i = 0; i < 250 && shortcut == null; i++) {
            Thread.sleep(20);
            shortcut = shadowOf(manager).getNotification(1006);
        }
        assertNotNull(shortcut);
        View content = shortcut.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.ll_flashlight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withCameraPermissionTheButtonTurnsTheTorchOnAndOff() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapFlashlight();
        assertTrue(torchOn());
        // The notification's button follows the flash.
        assertEquals(R.drawable.ic_highlight_w, flashlightIcon(R.drawable.ic_highlight_w));

        tapFlashlight();
        assertFalse(torchOn());
        assertEquals(R.drawable.ic_highlight_50_w, flashlightIcon(R.drawable.ic_highlight_50_w));
    }

    @Test
    public void withoutPermissionItIsAskedForAndTheTorchFollowsTheAnswer() throws Exception {
        tapFlashlight();
        assertFalse(torchOn());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(FLPRAA.class.getName(), ask.getComponent().getClassName());

        // Denied: the screen closes and the torch stays off.
        FLPRAA screen = Robolectric.buildActivity(FLPRAA.class, ask).setup().get();
        screen.findViewById(R.id.fl_mask).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertFalse(torchOn());

        // Granted: the torch goes on.
        screen = Robolectric.buildActivity(FLPRAA.class, ask).setup().get();
        screen.findViewById(R.id.fl_mask).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(torchOn());
    }

    @Test
    public void aBlinkStrategyTogglesTheTorchAtItsPace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FlashManager flash = FlashManager.getInstance(app);
        // Level 2 blinks every 500 ms.
        flash.startFlash(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(torchOn());
        flash.stopFlash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(torchOn());
    }
}
