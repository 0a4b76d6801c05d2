package com.dalvevan.cleaner.fctn.btr.improve;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevan.cleaner.TestApps;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.fctn.btr.improve.service.BatteryImprovedService;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Charging improvement: plugging in (seen by ACMMSS) shows the BatteryFloatView overlay, which
 * scans the recently used apps; its button opens BTRIAA, which plays the closing animation, shows
 * the result and has BatteryImprovedService kill the scanned apps.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryImproveTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private ACMMSS service;

    /** Installs an app and records it as used in the last hour. */
    private void runApp(String pkg, int flags) {
        PackageInfo info = TestApps.packageInfo(pkg, null);
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - HOUR).setLastTimeStamp(now).build());
    }

    /** The store the app reads: SharedPrefsManager keeps the first test's preferences. */
    private static SharedPreferences prefs() {
        return SharedPrefsManager.getInstance().getDefaultPrefs();
    }

    /**
     * Overlay allowed, switched on in the settings, installed over a day ago, never shown; ACMMSS
     * running. The overlay singletons keep the first Application they see, so each test starts
     * them afresh.
     */
    @Before
    public void enableAndStartService() throws Exception {
        ReflectionHelpers.setStaticField(FloatWindowGuide.class, "instance", null);
        ReflectionHelpers.setStaticField(BatteryImproveManager.class, "instance", null);
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("pref_enable_battery_improved_from_local", true)
                .putLong("first_installed_time", System.currentTimeMillis() - 25 * HOUR)
                .remove("pref_show_battery_improved_last_time").commit();
        service = Robolectric.buildService(ACMMSS.class).create().startCommand(0, 1).get();
        shadowOf(((Handler) ReflectionHelpers.getField(service, "handler")).getLooper()).idle();
        for (int i = 0; i < 500 && !prefs().getBoolean("pref_enable_battery_improved_from_server", false); i++) {
            Thread.sleep(20);
        }
    }

    private List<View> overlays() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    /** Plugs in and returns the overlay views then on screen. */
    private List<View> plugIn() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return overlays();
    }

    /**
     * Idles the main looper while the scan and the closing animation (real threads) post their
     * results, until done or about ten seconds of real time have passed.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** The overlay's progress has run to its end and shows how many apps the scan found. */
    private void idleUntilScanned(View overlay) throws InterruptedException {
        TextView found = overlay.findViewById(R.id.tv_result_number);
        idleUntil(() -> BatteryImproveManager.getInstance(app).getResults() != null && found.getVisibility() == View.VISIBLE);
        idleUntil(() -> found.getText().toString().equals(String.valueOf(BatteryImproveManager.getInstance(app).getResults().size())));
    }

    private String killedByService() {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !BatteryImprovedService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        BatteryImprovedService killer = Robolectric.buildService(BatteryImprovedService.class, started).create().get();
        killer.onHandleIntent(started);
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    @Test
    public void pluggingInOffersToCloseTheAppsAndImproveClosesThem() throws Exception {
        runApp("com.example.game", 0);
        runApp("com.google.android.gms", 0);
        runApp("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        List<View> overlays = plugIn();
        assertEquals(1, overlays.size());
        View overlay = overlays.get(0);
        idleUntilScanned(overlay);
        // Neither the system app nor a package ProcessManager always keeps is counted.
        assertEquals("1", ((TextView) overlay.findViewById(R.id.tv_result_number)).getText().toString());
        overlay.findViewById(R.id.iv_progress).performClick();
        assertTrue("the overlay closes", overlays().isEmpty());

        Intent toImprove = shadowOf(app).getNextStartedActivity();
        assertEquals(BTRIAA.class.getName(), toImprove.getComponent().getClassName());
        BTRIAA improve = Robolectric.buildActivity(BTRIAA.class, toImprove).setup().get();
        View result = improve.findViewById(R.id.result_view);
        idleUntil(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(improve.getString(R.string.battery_consumption_slowing_down),
                ((TextView) improve.findViewById(R.id.tv_des2)).getText().toString());
        assertEquals("com.example.game", killedByService());
    }

    @Test
    public void overlayNeedsPermissionSwitchAndFourHoursAndNotNowDropsTheApps() throws Exception {
        runApp("com.example.game", 0);
        ShadowSettings.setCanDrawOverlays(false);
        assertTrue("no overlay permission", plugIn().isEmpty());
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("pref_enable_battery_improved_from_local", false).commit();
        assertTrue("switched off in the settings", plugIn().isEmpty());
        prefs().edit().putBoolean("pref_enable_battery_improved_from_local", true).commit();

        View overlay = plugIn().get(0);
        idleUntilScanned(overlay);
        overlay.findViewById(R.id.tv_later).performClick();
        assertTrue(overlays().isEmpty());
        assertNull("not now opens nothing", shadowOf(app).getNextStartedActivity());
        // Not now drops the scan: a later improve run has nothing to kill.
        app.startService(new Intent(app, BatteryImprovedService.class));
        assertNull(killedByService());

        for (int i = 0; i < 500 && prefs().getLong("pref_show_battery_improved_last_time", 0L) == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue("shown under four hours ago", plugIn().isEmpty());
    }
}
