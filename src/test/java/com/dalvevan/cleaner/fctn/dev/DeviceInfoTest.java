package com.dalvevan.cleaner.fctn.dev;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.adv.col.CpuCoolerTest;
import com.dalvevan.cleaner.ui.moretools.MTAA;
import com.polaris.supercleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device info, opened from the more-tools grid: the running state and the hardware figures.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static final long GB = 1024L * 1024 * 1024;

    @Before
    public void useThisApplicationsPreferences() {
        new CpuCoolerTest().useThisApplicationsPreferences();
    }

    @After
    public void clearThermalDir() {
        System.clearProperty("supercleaner.thermal.dir");
    }

    private static void addCamera(int id, int facing, int width, int height) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The map keeps the HAL's format: JPEG is stored as BLOB (0x21).
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(width, height)).build());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(String.valueOf(id), characteristics);
    }

    private static String text(DVIAA screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static DVIAA open() {
        MTAA tools = Robolectric.buildActivity(MTAA.class).setup().get();
        tools.findViewById(R.id.fl_device_info).performClick();
        return Robolectric.buildActivity(DVIAA.class, shadowOf(tools).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the temperature read on its own thread has been shown. */
    private static String temperature(DVIAA screen) throws InterruptedException {
        for (int i = 0; i < 250 && text(screen, R.id.tv_temperature).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(screen, R.id.tv_temperature);
    }

    @Test
    public void showsTheFiguresTheDeviceReports() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CpuCoolerTest.useThermalReading("45000");
        CpuCoolerTest.useFahrenheit(context);
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Phone 1");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setHardware("acmechip");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4 * GB;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The shared storage; no removable card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (32 * GB / 4096), 1000, 1000);
        shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRealHeight(2400);
        shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRealWidth(1080);
        addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_BACK, 4000, 3000);
        addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_FRONT, 2000, 1500);

        DVIAA screen = open();
        assertEquals("113°F", temperature(screen));
        assertEquals(screen.getString(R.string.hardware_cpu_temp_hot), text(screen, R.id.tv_temperature_status));
        assertEquals("Acme Phone 1", text(screen, R.id.tv_model));
        assertEquals("Android 15", text(screen, R.id.tv_system));
        assertTrue(text(screen, R.id.tv_cpu).startsWith("acmechip"));
        assertEquals("4GB", text(screen, R.id.tv_ram));
        assertEquals("32.0GB internal", text(screen, R.id.tv_storage));
        assertEquals("2400x1080", text(screen, R.id.tv_resolution));
        assertEquals("12.0 MP", text(screen, R.id.tv_rear_camera));
        assertEquals("3.0 MP", text(screen, R.id.tv_front_camera));
    }

    @Test
    public void noReadingShowsDashes() throws Exception {
        CpuCoolerTest.useThermalReading(null);
        assertEquals("--", temperature(open()));
    }
}
