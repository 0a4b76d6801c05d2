package com.dalvevan.cleaner.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.call.CRTAA;
import com.dalvevan.cleaner.fctn.bst.database.ProcessDao;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.lockscreen.LockScreenActivity;
import com.dalvevan.cleaner.rcv.ARR;
import com.dalvevan.cleaner.ui.startup.SAA;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app-wide scheduler service: started by the splash, it sets the app's alarms, switches
 * features on once their configured hours have passed, and posts resource alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class ACMMSSTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void pointAppAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("supercleaner.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Writes through SharedPrefsManager's queue and waits until every value reads back. */
    private static void setPrefs(Map<String, Object> values) throws InterruptedException {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        prefs.putAll(new HashMap<>(values));
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            for (int i = 0; i < 100 && !entry.getValue().equals(read(entry.getKey(), entry.getValue())); i++) {
                Thread.sleep(20);
            }
        }
    }

    private static Object read(String key, Object like) {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        if (like instanceof Boolean) {
            return prefs.getBoolean(key, !(Boolean) like);
        }
        return like instanceof Integer ? (Object) prefs.getInt(key, -1) : (Object) prefs.getLong(key, -1L);
    }

    private static boolean awaitTrue(String key) throws InterruptedException {
        for (int i = 0; i < 100 && !SharedPrefsManager.getInstance().getBoolean(key, false); i++) {
            Thread.sleep(20);
        }
        return SharedPrefsManager.getInstance().getBoolean(key, false);
    }

    private static ACMMSS start(Intent intent) {
        ACMMSS service = Robolectric.buildService(ACMMSS.class, intent).create().startCommand(0, 1).get();
        shadowOf(service.handler.getLooper()).idle();
        return service;
    }

    private static void idle(ACMMSS service) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(service.handler.getLooper()).idle();
    }

    private ScheduledAlarm alarmFor(String action) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void splashStartsServiceWhichSetsTheAppAlarms() throws Exception {
        Map<String, Object> unset = new HashMap<>();
        for (String flag : new String[]{"nc_alarm_has_set", "notify_boost_alarm_has_set",
                "auto_update_virus_alarm_has_set", "auto_boost_alarm_has_set", "check_virus_scan_alarm_has_set"}) {
            unset.put(flag, false);
        }
        setPrefs(unset);
        Robolectric.buildActivity(SAA.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(ACMMSS.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the splash starts the service", started);

        long now = System.currentTimeMillis();
        ACMMSS service = start(started);
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        long minute = 60 * 1000L;
        assertEquals(24 * HOUR, alarmFor("com.polaris.supercleaner.action.NOTIFICATION_CLEANER_CHECK").getTriggerAtMs() - now, minute);
        assertEquals(0, alarmFor("com.polaris.supercleaner.action.NOTIFY_BOOST").getTriggerAtMs() - now, minute);
        assertEquals(6 * HOUR, alarmFor("com.polaris.supercleaner.action.NOTIFY_AUTO_BOOST").getTriggerAtMs() - now, minute);
        assertEquals(72 * HOUR, alarmFor("com.polaris.supercleaner.action.CHECK_VIRUS_SCAN_72H").getTriggerAtMs() - now, minute);
        assertEquals(7 * 24 * HOUR, alarmFor("com.polaris.supercleaner.action.AUTO_UPDATE_VIRUS").getTriggerAtMs() - now, minute);
        assertTrue(awaitTrue("nc_alarm_has_set"));
    }

    @Test
    public void notificationCleanerAlarmRemindsAndRepeatsEveryTwoDays() throws Exception {
        setPrefs(Collections.<String, Object>singletonMap("pref_notification_cleaner_pre_enabled", false));
        long now = System.currentTimeMillis();
        CommonUtil.scheduleNotificationCleanerCheck(app, now);
        ScheduledAlarm alarm = alarmFor("com.polaris.supercleaner.action.NOTIFICATION_CLEANER_CHECK");
        assertEquals(ARR.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(notifications).getNotification(1005);
        assertNotNull(reminder);
        assertNotNull("posted on a channel that exists", notifications.getNotificationChannel(reminder.getChannelId()));
        View reminderView = reminder.contentView.apply(app, new FrameLayout(app));
        assertTrue(((TextView) reminderView.findViewById(R.id.tv_content)).getText().length() > 0);
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntents()[0];
        assertEquals(NTCSAA.class.getName(), opens.getComponent().getClassName());
        long next = alarmFor("com.polaris.supercleaner.action.NOTIFICATION_CLEANER_CHECK").getTriggerAtMs();
        assertEquals(48 * HOUR, next - now, 60 * 1000L);
    }

    @Test
    public void featuresSwitchOnOnceTheirConfiguredHoursHavePassed() throws Exception {
        long now = System.currentTimeMillis();
        Map<String, Object> fresh = new HashMap<>();
        fresh.put("first_installed_time", now);
        fresh.put("pref_call_result_added_time", now);
        fresh.put("pref_floating_boost_added_time", now);
        String[] counts = {"prefs_auto_enable_call_result_count", "prefs_auto_enable_screen_count",
                "prefs_auto_enable_floating_boost_count", "prefs_auto_enable_notification_interstitial_count"};
        String[] switches = {"call_result_enable", ACMMSS.screenEnableKey, "floating_boost_enable",
                "boolean_enable_notification_clean_interstitial"};
        for (int i = 0; i < counts.length; i++) {
            fresh.put(counts[i], 0);
            fresh.put(switches[i], false);
        }
        setPrefs(fresh);
        ACMMSS service = start(new Intent(app, ACMMSS.class));
        // Not due yet (the defaults say 24 hours): each check runs again in an hour.
        for (int what : new int[]{3, 6, 13, 15}) {
            assertTrue("check " + what + " pending", service.handler.hasMessages(what));
        }
        for (String key : switches) {
            assertFalse(key, SharedPrefsManager.getInstance().getBoolean(key, false));
        }

        Map<String, Object> dayOld = new HashMap<>();
        dayOld.put("first_installed_time", now - 25 * HOUR);
        dayOld.put("pref_call_result_added_time", now - 25 * HOUR);
        dayOld.put("pref_floating_boost_added_time", now - 25 * HOUR);
        setPrefs(dayOld);
        // A config update (as RemoteConfigManager sends after a fetch) runs the checks again.
        app.sendBroadcast(new Intent("com.polaris.supercleaner.ACTION_UPDATE_CONFIG"));
        idle(service);
        for (String key : switches) {
            assertTrue(key, awaitTrue(key));
        }
        for (int what : new int[]{3, 6, 13, 15}) {
            assertFalse("check " + what + " ended", service.handler.hasMessages(what));
        }
    }

    @Test
    public void memoryAndBatteryAlertsFireOnlyPastTheirThresholds() throws Exception {
        Map<String, Object> on = new HashMap<>();
        on.put("pref_key_memory_over", true);
        on.put("pref_key_battery_saver", true);
        setPrefs(on);
        ProcessDao.getInstance().clearProcesses();
        AppProcessInfo game = new AppProcessInfo("com.example.game", "com.example.game", 4242, 10042);
        ProcessDao.getInstance().saveProcesses(Collections.singletonList(game));
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        memory.availMem = 2000L << 20;
        shadowOf(activityManager).setMemoryInfo(memory);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));

        ACMMSS service = start(new Intent(app, ACMMSS.class));
        assertNull("50% memory in use", shadowOf(notifications).getNotification(1000));
        assertNull("50% battery", shadowOf(notifications).getNotification(1001));

        memory.availMem = 400L << 20;
        shadowOf(activityManager).setMemoryInfo(memory);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        service.handler.sendEmptyMessage(8);
        service.handler.sendEmptyMessage(9);
        idle(service);
        Notification boost = shadowOf(notifications).getNotification(1000);
        assertNotNull("90% memory in use", boost);
        View boostView = boost.contentView.apply(app, new FrameLayout(app));
        assertTrue(((TextView) boostView.findViewById(R.id.tv_title)).getText().toString().contains("90%"));
        assertEquals(MCAA.class.getName(), shadowOf(boost.contentIntent).getSavedIntents()[0].getComponent().getClassName());
        Notification battery = shadowOf(notifications).getNotification(1001);
        assertNotNull("20% battery", battery);
        assertEquals(BSAA.class.getName(), shadowOf(battery.contentIntent).getSavedIntents()[0].getComponent().getClassName());
    }

    @Test
    public void screenOffOpensLockScreenWhileChargingUnlessPhoneRings() throws Exception {
        setPrefs(Collections.<String, Object>singletonMap(ACMMSS.screenEnableKey, true));
        ACMMSS service = start(new Intent(app, ACMMSS.class));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !SharedPrefsManager.getInstance().getBoolean("power_status", false, 3); i++) {
            Thread.sleep(20);
        }
        shadowOf(app).clearNextStartedActivities();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(service);
        shadowOf(service.handler.getLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("no lock screen over a ringing call", shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(service);
        shadowOf(service.handler.getLooper()).idleFor(Duration.ofSeconds(1));
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull(lock);
        ComponentName target = app.getPackageManager().resolveActivity(lock, 0).getComponentInfo().getComponentName();
        assertEquals(LockScreenActivity.class.getName(), target.getClassName());
        lock.setComponent(target);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        assertNotNull(screen.findViewById(R.id.clocktime));
    }

    @Test
    public void endedCallOpensCallResultAfterItsRetries() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("call_result_enable", true).putBoolean("pref_key_call_to_remind", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ACMMSS service = start(new Intent(app, ACMMSS.class));
        shadowOf(app).clearNextStartedActivities();
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        }
        idle(service);
        // 200 ms, then 12 retries of 250 ms.
        shadowOf(service.handler.getLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(service.handler.getLooper()).idleFor(Duration.ofMillis(300));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(CRTAA.class.getName(), result.getComponent().getClassName());
        assertEquals("5551234", result.getStringExtra("number"));
        assertEquals("answered incoming call", 0, result.getIntExtra("type", -1));
    }
}
