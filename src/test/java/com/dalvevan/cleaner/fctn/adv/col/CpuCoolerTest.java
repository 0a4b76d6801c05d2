package com.dalvevan.cleaner.fctn.adv.col;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.fctn.adv.CommonResultActivity;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.polaris.supercleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CPU cooler from the main screen's tile: scan, cooling and the common result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CpuCoolerTest.ProcessMemoryShadow.class)
public class CpuCoolerTest {

    /** The device's memory figures per process, which Robolectric's ActivityManager lacks: 4 MB each. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 4096;
            }
            return infos;
        }
    }

    /**
     * Points CpuCoolerHelper at a thermal folder on the emulated storage holding one CPU zone with
     * the given raw reading, or none. DeviceInfoTest uses it too.
     */
    public static void useThermalReading(String raw) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "thermal" + System.nanoTime());
        File zone = new File(dir, "thermal_zone0");
        assertTrue(zone.mkdirs());
        if (raw != null) {
            write(new File(zone, "type"), "cpu-thermal");
            write(new File(zone, "temp"), raw);
        }
        System.setProperty("supercleaner.thermal.dir", dir.getPath());
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text + "\n");
        }
    }

    public static void useFahrenheit(Context context) {
        SharedPrefsManager.getInstance().getDefaultPrefs().edit().putInt("pref_temperature_unit_value",
                context.getResources().getInteger(R.integer.temp_unit_f_value)).commit();
    }

    /**
     * SharedPrefsManager keeps the first test's application; each test here reads its own
     * application's settings (no unit chosen, no cooling yet). DeviceInfoTest uses it too.
     */
    @Before
    public void useThisApplicationsPreferences() {
        ReflectionHelpers.setStaticField(SharedPrefsManager.class, "instance", null);
    }

    @After
    public void clearThermalDir() {
        System.clearProperty("supercleaner.thermal.dir");
    }

    /** Installs each package as a user app and lists it as a running background process. */
    private static void runApps(String... packages) {
        Context context = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        int pid = 2000;
        for (String name : packages) {
            PackageInfo info = TestApps.packageInfo(name, "App " + name.substring(name.lastIndexOf('.') + 1));
            info.versionName = "1";
            shadowOf(context.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, pid++, new String[]{name});
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            processes.add(process);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** The phone's home screen, which the scan and the cooling always leave alone. */
    static void addLauncher() {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    private static void grantUsageAccess() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Waits for the background tasks a screen started, then runs the main looper for the given time. */
    static void runFor(long millis) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 250 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String resultText(Intent intent) {
        Activity result = Robolectric.buildActivity(CommonResultActivity.class, intent).setup().get();
        return ((TextView) result.findViewById(R.id.tv_des2)).getText().toString();
    }

    @Test
    public void hotCpuTileScansListsAndCoolsTheRunningApps() throws Exception {
        useThermalReading("55000");
        Context app = RuntimeEnvironment.getApplication();
        useFahrenheit(app);
        // The home screen runs too, but is never listed.
        runApps("com.example.game", "com.example.video", "com.example.launcher");
        grantUsageAccess();
        addLauncher();

        MAA main = Robolectric.buildActivity(MAA.class).setup().get();
        main.findViewById(R.id.fl_cpu).performClick();
        Intent scanIntent = next();
        assertEquals(CCSAA.class.getName(), scanIntent.getComponent().getClassName());
        assertEquals(55, scanIntent.getIntExtra("temperature", 0));

        CCSAA scan = Robolectric.buildActivity(CCSAA.class, scanIntent).setup().get();
        runFor(6000);
        assertEquals(2, ProcessCache.processes.size());
        assertTrue(scan.isFinishing());
        Intent coolIntent = next();
        assertEquals(CCAA.class.getName(), coolIntent.getComponent().getClassName());

        CCAA cool = Robolectric.buildActivity(CCAA.class, coolIntent).setup().get();
        assertEquals("131", ((TextView) cool.findViewById(R.id.cpucollerfirst_temp)).getText().toString());
        assertEquals("°F", ((TextView) cool.findViewById(R.id.symboltext)).getText().toString());
        assertEquals(cool.getString(R.string.hardware_cpu_temp_overheating), ((TextView) cool.findViewById(R.id.tvCpuTempStatus)).getText().toString());
        assertEquals(2, cool.runningApps.size());
        assertEquals("App game", cool.runningApps.get(0).name);

        cool.findViewById(R.id.btn_cpu_cooler_first).performClick();
        runFor(5000);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.video", shadowOf(am).getBackgroundPackage());
        assertTrue(cool.isFinishing());
        Intent resultIntent = next();
        assertEquals("COOLER", resultIntent.getStringExtra("TYPE"));
        assertEquals(app.getString(R.string.cooling_cpu, "CPU"), resultText(resultIntent));
    }

    /** Clicks the main screen's CPU tile (after a resume, which reads the temperature) and runs the scan. */
    private static Intent scanFromTile(ActivityController<MAA> main) throws InterruptedException {
        main.pause().resume();
        main.get().findViewById(R.id.fl_cpu).performClick();
        Intent scanIntent = next();
        Robolectric.buildActivity(CCSAA.class, scanIntent).setup();
        runFor(6000);
        return next();
    }

    @Test
    public void scanEndsNormalWhenCoolAndCooledRightAfterACooling() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        addLauncher();
        ActivityController<MAA> main = Robolectric.buildActivity(MAA.class).setup();

        // No reading: the tile passes no temperature, so the scan goes by its own reading.
        useThermalReading(null);
        main.pause().resume();
        main.get().findViewById(R.id.fl_cpu).performClick();
        assertFalse(next().hasExtra("temperature"));

        // Below 42 °C is normal, shown in the chosen unit (Celsius here).
        useThermalReading("35000");
        Intent result = scanFromTile(main);
        assertEquals("COOLER", result.getStringExtra("TYPE"));
        assertEquals(app.getString(R.string.cup_state_normal, "35°C"), resultText(result));
        for (int i = 0; i < 100 && CpuCoolerHelper.getLastCoolTime() == 0; i++) {
            Thread.sleep(20);
        }

        // That result counts as a cooling: a scan within two minutes reports the CPU cooled.
        useThermalReading("55000");
        assertEquals(app.getString(R.string.cooling_cpu, "CPU"), resultText(scanFromTile(main)));
    }

    @Test
    public void backDuringTheScanHoldsItUntilTheDialogIsAnswered() throws Exception {
        useThermalReading("55000");
        addLauncher();
        CCSAA scan = Robolectric.buildActivity(CCSAA.class, new Intent()).setup().get();
        scan.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        runFor(6000);
        assertNull(next());

        // "No" lets the count go on to its outcome.
        dialog.findViewById(R.id.ll_no).performClick();
        runFor(6000);
        assertEquals(CCAA.class.getName(), next().getComponent().getClassName());

        // "Yes" leaves the scan, and no outcome follows.
        scan = Robolectric.buildActivity(CCSAA.class, new Intent()).setup().get();
        scan.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertTrue(scan.isFinishing());
        runFor(6000);
        assertNull(next());
    }
}
