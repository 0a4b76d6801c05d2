/*
 * Runs as a long-lived background service that listens for screen, power, config, phone-state and
 * package broadcasts and drives periodic jobs through a Handler on its own background thread.
 * onCreate registers the receivers, subscribes to EventBus and starts that thread. onStartCommand
 * may run many times: it records first-seen timestamps, schedules one-time alarms and queues each
 * handler message code only if that code is not already pending, so repeated starts do not stack
 * timers. The handler cases turn remote-config delays, CPU temperature, memory and battery
 * readings into preference changes or notifications, and phone-state transitions become a Call
 * record shown after a delay. onDestroy undoes the setup and then starts the service again.
 */
package com.dalvevan.cleaner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.fctn.alk.event.LockStateEvent;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.fctn.call.CRTAA;
import com.dalvevan.cleaner.fctn.call.pref.CallResultPrefs;
import com.dalvevan.cleaner.fctn.clb.monitor.ClipboardMonitor;
import com.dalvevan.cleaner.fctn.ntc.model.NotificationHelper;
import com.dalvevan.cleaner.rcv.PRR;
import com.dalvevan.cleaner.remoteconfig.RemoteConfigManager;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.R;

public class ACMMSS extends Service {
    /**
     * Action of the broadcast sent by PhoneStateReceiver each time the phone starts ringing.
     */
    public static String unlockAction = "com.common.saver.UNLOCK";
    /**
     * Preference key that case 12 reads before running the screen task; case 6 sets it to true
     * once the configured install delay has passed.
     */
    public static String screenEnableKey = "prefs_key_screen_enable";

    /**
     * {@link BroadcastReceiver} listening to screen on/off signals.
     */
    private ScreenOnOffReceiver screenReceiver;
    /**
     * Created in registerPhoneStateReceiver, so the null check in the matching unregister method
     * only matters if onCreate did not finish.
     */
    private PhoneStateReceiver phoneStateReceiver;
    private PRR packageReceiver;
    /**
     * {@link Handler} maintaining various tasks.
     */
    AppCommonServiceHandler handler;
    /**
     * Set to this in onCreate; onDestroy passes it to start() after super.onDestroy(), so it must
     * still point at a usable Context at that point.
     */
    private Context context;
    /**
     * Looper of the background HandlerThread; quitting it in onDestroy ends the thread and
     * discards every queued handler message.
     */
    private Looper looper;
    private AppLockManager appLockController;


    /**
     * Used to record the current call state.
     */
    String phoneState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Call tracking state written by PhoneStateReceiver: 0 idle, 1 ringing, 2 off-hook.
     */
    private int callState = 0;
    /**
     * True when off-hook is reached without a ringing state first, which marks the call as
     * outgoing.
     */
    private boolean isOutgoingCall = false;
    /**
     * Time in ms when off-hook began, or 0; at idle the call duration is now minus this value.
     */
    private long callStartTime = 0;

    /**
     * Created while the service object is constructed, so this Handler uses that thread's looper
     * rather than the background thread used by handler.
     */
    private HandlerCallResultInterstitial callResultHandler = new HandlerCallResultInterstitial(
            this);
    /**
     * Collects values written by onStartCommand in a single putAll; the containsKey checks keep
     * the first value put in this instance across repeated starts, and onDestroy clears it.
     */
    private HashMap<String, Object> pendingPrefs = new HashMap<>();
    /**
     * Created together with the service object and registered in onCreate, so the null check in
     * unregisterConfigReceiver does not fail here.
     */
    private BroadcastReceiver configReceiver = new ConfigUpdateReceiver(ACMMSS.this);
    private BroadcastReceiver powerReceiver = new PowerStateReceiver(ACMMSS.this);

    /**
     * Holds the service only through a WeakReference, so a queued message does not keep a
     * destroyed service reachable; message 101 is acted on only while the reference is still set.
     */
    private static class HandlerCallResultInterstitial extends Handler {
        private WeakReference<ACMMSS> weakReference;

        public HandlerCallResultInterstitial(ACMMSS context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = weakReference.get();
            if (context != null && msg.what == 101) {
                CallResultPrefs.isFullAdDue(MAPP.getContext());
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * each unregister method relies on onCreate having registered that receiver exactly once.
     */
    private void unregisterPhoneStateReceiver() {
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    private void unregisterConfigReceiver() {
        if (configReceiver != null) {
            unregisterReceiver(configReceiver);
        }
    }

    /**
     * Order matters here: the receivers and the EventBus subscription go live before handler
     * exists, and the background thread must be started before its Looper can be taken for the
     * handler.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerPowerReceiver();
        registerScreenReceiver();
        registerConfigReceiver();
        registerPhoneStateReceiver();
        registerPackageReceiver();
        EventBus.getDefault().register(this);
        // Background priority keeps the periodic checks from competing with foreground work; every
        // handler case below runs on this thread, not the main thread.
        HandlerThread thread = new HandlerThread("handler_thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new AppCommonServiceHandler(looper);
        appLockController = new AppLockManager(this);
        // Initialize clipboard monitoring.
        ClipboardMonitor.start();
    }

    /**
     * Releases everything onCreate set up, and then start() launches the service again, so a
     * destroyed instance is replaced by a new one that runs onCreate and onStartCommand from the
     * start.
     */
    @Override
    public void onDestroy() {
        unregisterScreenReceiver();
        unregisterConfigReceiver();
        unregisterPowerReceiver();
        unregisterPackageReceiver();
        // Quitting the looper drops all pending handler messages, which cancels every periodic
        // case still waiting.
        looper.quit();
        EventBus.getDefault().unregister(this);
        unregisterPhoneStateReceiver();
        ClipboardMonitor.stop();
        // Passing null removes every pending message and callback on callResultHandler, including
        // queued 101 messages.
        callResultHandler.removeCallbacksAndMessages(null);
        pendingPrefs.clear();
        super.onDestroy();
        start(context);
    }

    /**
     * On ENABLED, message 7 is queued at once and case 7 then keeps re-queuing itself; on
     * DISABLED, removing the pending 7 ends that loop. Runs on the main thread because of
     * ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LockStateEvent lockStateEvent) {
        int lockState = lockStateEvent.getState();
        if (lockState == LockStateEvent.ENABLED) {
            scheduleAppLockCheck(0);
        } else if (lockState == LockStateEvent.DISABLED) {
            if (handler.hasMessages(7)) {
                //close app lock
                handler.removeMessages(7);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O a service started with startForegroundService must call startForeground
        // soon after starting, so the notification is shown before any other work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        }

        long now = System.currentTimeMillis();
        // Each timestamp is written only when the stored value is still 0, meaning it was never
        // set; a later start sees the saved value and leaves it unchanged.
        if (SharedPrefsManager.getInstance().getLong("first_installed_time", 0L) == 0 && !pendingPrefs.containsKey("first_installed_time")) {
            pendingPrefs.put("first_installed_time", now);
        }
        if (SharedPrefsManager.getInstance().getLong("pref_call_result_added_time", 0L) == 0 && !pendingPrefs.containsKey("pref_call_result_added_time")) {
            pendingPrefs.put("pref_call_result_added_time", now);
        }
        if (SharedPrefsManager.getInstance().getLong("pref_floating_boost_added_time", 0L) == 0 && !pendingPrefs.containsKey("pref_floating_boost_added_time")) {
            pendingPrefs.put("pref_floating_boost_added_time", now);
        }
        if (SharedPrefsManager.getInstance().getLong("pref_first_open_time", 0L) == 0 && !pendingPrefs.containsKey("pref_first_open_time")) {
            pendingPrefs.put("pref_first_open_time", now);
        }
        // Schedule the nc alarm if not already set.
        if (!SharedPrefsManager.getInstance().getBoolean("nc_alarm_has_set", false)) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day from now; the flag saved below stops
            // later starts from scheduling it again.
            CommonUtil.scheduleNotificationCleanerCheck(this, System
                    .currentTimeMillis()
                    + 24 * 60 * 60 * 1000);
            if (!pendingPrefs.containsKey("nc_alarm_has_set")) {
                pendingPrefs.put("nc_alarm_has_set", true);
            }
        }
        // Schedule boost notification alarm if not already set.
        if (!SharedPrefsManager.getInstance().getBoolean("notify_boost_alarm_has_set", false)) {
            // Scheduled for the current time, with no delay.
            CommonUtil.scheduleBoost(this, System
                    .currentTimeMillis());
            if (!pendingPrefs.containsKey("notify_boost_alarm_has_set")) {
                pendingPrefs.put("notify_boost_alarm_has_set", true);
            }
        }
        // Schedule virus update alarm if not already set.
        if (!SharedPrefsManager.getInstance().getBoolean("auto_update_virus_alarm_has_set", false)) {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms (seven days), which still fits in an int,
            // whose maximum is 2,147,483,647, before it is added to the long time.
            CommonUtil.scheduleAutoUpdateVirus(this, System
                    .currentTimeMillis()
                    + 7 * 24 * 60 * 60 * 1000);
            if (!pendingPrefs.containsKey("auto_update_virus_alarm_has_set")) {
                pendingPrefs.put("auto_update_virus_alarm_has_set", true);
            }
        }
        // Schedule auto boost alarm if not already set.
        if (!SharedPrefsManager.getInstance().getBoolean("auto_boost_alarm_has_set", false)) {
            // 6 * 60 * 60 * 1000 = 21,600,000 ms, six hours from now.
            CommonUtil.scheduleAutoBoost(this, System
                    .currentTimeMillis()
                    + 6 * 60 * 60 * 1000);
            if (!pendingPrefs.containsKey("auto_boost_alarm_has_set")) {
                pendingPrefs.put("auto_boost_alarm_has_set", true);
            }
        }
        // Schedule 72-hour virus scan reminder if not already set.
        if (!SharedPrefsManager.getInstance().getBoolean("check_virus_scan_alarm_has_set", false)) {
            // 72 * 60 * 60 * 1000 = 259,200,000 ms, three days from now.
            CommonUtil.scheduleBroadcast(this, System.currentTimeMillis() + 72 * 60 * 60
                    * 1000,
                    "com.polaris.supercleaner.action.CHECK_VIRUS_SCAN_72H");
            if (!pendingPrefs.containsKey("check_virus_scan_alarm_has_set")) {
                pendingPrefs.put("check_virus_scan_alarm_has_set", true);
            }
        }
        // One write saves both the timestamps and the "alarm has set" flags, so on the next start
        // every block above is skipped.
        SharedPrefsManager.getInstance().putAll(pendingPrefs);
        // Delay 0 fetches the remote config right away; case 0 then repeats the fetch hourly.
        scheduleAutoSync(0);
        // The hasMessages guards keep at most one pending message per code, so calling
        // onStartCommand again does not start a second copy of a periodic loop.
        if (!handler.hasMessages(3)) {
            handler.sendEmptyMessage(3);
        }
        if (!handler.hasMessages(13)) {
            handler.sendEmptyMessage(13);
        }
        // 1 * 60 * 60 * 1000 = 3,600,000 ms, so the first runs of cases 4 and 5 come one hour
        // after start.
        scheduleRepeatingTask(1 * 60 * 60 * 1000);
        scheduleNotificationRefresh(1 * 60 * 60 * 1000);
        if (!handler.hasMessages(6)) {
            handler.sendEmptyMessage(6);
        }
        // Posts the enabled lock event only when the app_lock_state preference is true and
        // usage-stats access is granted; in every other case it posts the disabled event.
        if (!SharedPrefsManager.getInstance().getBoolean("app_lock_state", false)) {
            appLockController.postDisabledLockEvent();
        } else if (!CommonUtil.hasUsageStatsPermission(this)) {
            appLockController.postDisabledLockEvent();
        } else {
            appLockController.postEnabledLockEvent();
        }
        if (!handler.hasMessages(8)) {
            handler.sendEmptyMessage(8);
        }
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
        if (!handler.hasMessages(9)) {
            handler.sendEmptyMessage(9);
        }
        if (!handler.hasMessages(15)) {
            handler.sendEmptyMessage(15);
        }
        if (handler != null) {
            if (!handler.hasMessages(14)) {
                handler.sendEmptyMessage(14);
            }
        }
        CallResultPrefs.recordFullAdTime(this);
        // START_STICKY asks the system to recreate the service after it kills the process, calling
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * The receiver is registered for one custom config-update action and nothing else.
     */
    private void registerConfigReceiver() {
        IntentFilter configFilter = new IntentFilter();
        configFilter.addAction("com.polaris.supercleaner.ACTION_UPDATE_CONFIG");
        registerReceiver(configReceiver, configFilter);
    }

    /**
     * The channel is created only when it does not exist yet. The notification opens the main
     * activity and is passed to startForeground under id 1, which also keeps the service in the
     * foreground.
     */
    private void showForegroundNotification() {
        // Ensure there's a foreground notification on Android O and above.
        ShortcutNotification notificationUtil = new ShortcutNotification(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = notificationUtil.getNotificationManager();
            if (manager.getNotificationChannel("com.polaris.supercleaner") == null) {
                notificationUtil.createChannel("com.polaris.supercleaner",
                        getResources().getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
            }
        }
        Intent mainIntent = new Intent(this, MAA.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras, so repeated starts do not create duplicates.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.polaris.supercleaner");
        builder.setContentTitle(getResources().getString(com.polaris.supercleaner.R.string.app_is_running))
                .setContentText(getResources().getString(com.polaris.supercleaner.R.string.tap_for_more))
                .setSmallIcon(com.polaris.supercleaner.R.drawable.ic_notification)
                .setContentIntent(pendingIntent);
        // Notification.CATEGORY_SERVICE exists from API 21, so it is set only on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_SERVICE);
        }
        Notification notification = builder.build();
        this.startForeground(1, notification);
    }

    /**
     * Runs the screen task after a short delay.
     */
    final void postDelayedScreenAction() {
        // new Handler() uses the looper of the calling thread; called from case 12, that is the
        // background handler thread, so the task runs there after 500 ms.
        new Handler().postDelayed(new StartActivityTask(this), 500);
    }

    private void unregisterPowerReceiver() {
        if (powerReceiver != null) {
            unregisterReceiver(powerReceiver);
        }
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    /**
     * Queues code 4 after the given delay unless one is already waiting; case 4 calls this again
     * to repeat every hour.
     */
    private void scheduleRepeatingTask(long delay) {
        if (!handler.hasMessages(4)) {
            handler.sendMessageDelayed(handler.obtainMessage(4), delay);
        }
    }

    /**
     * Same pattern for code 5, the hourly notification refresh.
     */
    private void scheduleNotificationRefresh(long delay) {
        if (!handler.hasMessages(5)) {
            handler.sendEmptyMessageDelayed(5, delay);
        }
    }

    /**
     * ACTION_SCREEN_ON and ACTION_SCREEN_OFF are delivered only to receivers registered at
     * runtime, so this receiver exists only while the service is alive.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenOnOffReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * The receiver hears charger connect and disconnect events.
     */
    private void registerPowerReceiver() {
        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        IntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, IntentFilter);
    }

    private void registerPackageReceiver() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI in their data, so the filter needs this scheme
        // or none of the three actions would match.
        packageFilter.addDataScheme("package");
        packageReceiver = new PRR();
        registerReceiver(packageReceiver, packageFilter);
    }

    /**
     * Queues code 0 (the config fetch) unless one is already pending.
     */
    private void scheduleAutoSync(long delay) {
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    /**
     * Class for a call log item.
     */
    private class Call {
        int type = 0;
        String number = "";
        long duration = 0;
        long startTime = 0;

        public Call(int type, String number, long duration, long startTime) {
            this.type = type;
            this.number = number;
            this.duration = duration;
            this.startTime = startTime;
        }
    }

    /**
     * Handler responsible for scheduling various alarms and tasks.
     */
    class AppCommonServiceHandler extends Handler {
        public AppCommonServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Re-post the call item until 12 retries have passed, then show the call result.
                case 100:
                    Object object = msg.obj;
                    // When the phone goes idle without a tracked call (callState 0), obj is null
                    // and the message is dropped without any retry.
                    if (object != null) {
                        Call call = (Call) object;
                        // The first post waits 200 ms and each retry 250 ms, so the result shows
                        // about 200 + 12 × 250 = 3200 ms after the call goes idle. Each call's
                        // retry count travels in arg1 of its own message, starting at 0.
                        if (msg.arg1 == 12) {
                            showCallResult(call);
                        } else {
                            Message message = new Message();
                            message.what = 100;
                            message.obj = call;
                            message.arg1 = msg.arg1 + 1;
                            sendMessageDelayed(message, 250);
                        }
                    }
                    break;
                // Periodic remote config fetch.
                case 0:
                    // Fetches the config and then queues the next fetch one hour later.
                    RemoteConfigManager.getInstance().fetchConfig();
                    scheduleAutoSync(60 * 60 * 1000);
                    break;

                // Periodic task: check CPU temperature and notify if needed.
                case 1:
                    // The notification needs both a CPU temperature above 55 and the monitor
                    // preference, which defaults to true; with no foreground processes, nothing is
                    // shown.
                    if (CpuCoolerHelper.getCpuTemperature() > 55 && SharedPrefsManager.getInstance().getBoolean("pref_key_cpu_monitor", true)) {
                        List<AppProcessInfo> cpuProcesses = AppProcessUtil.getForegroundProcesses();
                        if (cpuProcesses != null && !cpuProcesses.isEmpty()) {
                            showCpuNotification(cpuProcesses);
                        }
                    }
                    // The message being handled is already off the queue, so this normally queues
                    // the next check 3 * 60 * 60 * 1000 = 10,800,000 ms (three hours) later; the
                    // guard prevents a duplicate if another 1 was queued in the meantime.
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessageDelayed(1, 3 * 60 * 60 * 1000);
                    }
                    break;

                // Auto-enable call result after the configured delay.
                case 3:
                    // Defaulting the stored time to now gives a difference of 0 when the key is
                    // missing. With a config value of 24, the threshold is 24 * 3,600,000 =
                    // 86,400,000 ms; getLongConfig returns a long, so the product cannot overflow
                    // an int.
                    long timeSinceAdded = System.currentTimeMillis()
                            - SharedPrefsManager.getInstance().getLong("pref_call_result_added_time",
                            System.currentTimeMillis());
                    // This count caps the automatic enable at one time, even if the user later
                    // turns the feature off.
                    int autoEnableTimes = SharedPrefsManager.getInstance().getInt("prefs_auto_enable_call_result_count", 0);
                    if (timeSinceAdded >= getLongConfig("supercleaner_call_result_delay") * 60 * 60 * 1000
                            && autoEnableTimes < 1) {
                        HashMap<String, Object> prefs = new HashMap<>();
                        prefs.put("call_result_enable", true);
                        prefs.put("prefs_auto_enable_call_result_count", 1);
                        SharedPrefsManager.getInstance().putAll(prefs);
                        // Removing pending 3 messages ends the hourly retry loop once the enable
                        // is saved.
                        handler.removeMessages(3);
                    } else if (autoEnableTimes < 1 && !handler.hasMessages(3)) {
                        handler.sendEmptyMessageDelayed(3, 60 * 60 * 1000);
                    }
                    break;

                // Periodic background tasks.
                case 4:
                    // Starts the background worker and then re-arms the hourly repeat through
                    // scheduleRepeatingTask.
                    CommonUtil.startAppProcessWorker();
                    scheduleRepeatingTask(60 * 60 * 1000);
                    break;

                // Refresh the status bar notification.
                case 5:
                    // A new ShortcutNotification is built on each run, then the code re-arms
                    // itself for one hour later.
                    ShortcutNotification notificationUtil = new ShortcutNotification(context);
                    notificationUtil.setEnabled(false);
                    notificationUtil.refreshNotification();
                    scheduleNotificationRefresh(60 * 60 * 1000);
                    break;

                // Automatically enable the screen feature after a delay.
                case 6:
                    // Same one-time pattern as case 3, but measured from first_installed_time and
                    // turning on the screen feature key.
                    long installTime = System.currentTimeMillis()
                            - SharedPrefsManager.getInstance().getLong("first_installed_time",
                            System.currentTimeMillis());
                    int enableCount = SharedPrefsManager.getInstance().getInt(
                            "prefs_auto_enable_screen_count", 0);
                    if (installTime >= getLongConfig("supercleaner_auto_screen_enable_interval") * 60 * 60 * 1000
                            && enableCount < 1) {
                        HashMap<String, Object> prefs6 = new HashMap<>();
                        prefs6.put(screenEnableKey, true);
                        prefs6.put("prefs_auto_enable_screen_count", 1);
                        SharedPrefsManager.getInstance().putAll(prefs6);
                        handler.removeMessages(6);
                    } else if (enableCount < 1 && !handler.hasMessages(6)) {
                        handler.sendEmptyMessageDelayed(6, 60 * 60 * 1000);
                    }
                    break;

                // Check the foreground app for app lock.
                case 7:
                    // The next check is delayed by the remote-config interval; a value of 0
                    // re-queues it with no delay, so checks run back to back until DISABLED
                    // removes message 7.
                    appLockController.checkForegroundApp();
                    scheduleAppLockCheck(RemoteConfigManager.getInstance().getRemoteConfig().getLong("supercleaner_app_lock_interval"));
                    break;

                // Periodic task: check memory usage and notify if needed.
                case 8:
                    // Needs memory usage above 85 percent and the preference, which defaults to
                    // true; the check repeats every 120 * 60 * 1000 = 7,200,000 ms (two hours).
                    int memoryUsage = CommonUtil.getMemoryUsagePercent(context);
                    if (memoryUsage > 85 && SharedPrefsManager.getInstance().getBoolean("pref_key_memory_over", true)) {
                        List<AppProcessInfo> memoryProcesses = AppProcessUtil.getForegroundProcesses();
                        if (memoryProcesses != null && !memoryProcesses.isEmpty()) {
                            showMemoryNotification(memoryProcesses, memoryUsage);
                        }
                    }
                    if (!handler.hasMessages(8)) {
                        handler.sendEmptyMessageDelayed(8, 120 * 60 * 1000);
                    }
                    break;

                // Periodic task: check battery level and notify if needed.
                case 9:
                    ACMMSS service = ACMMSS.this;
                    // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns
                    // the last battery Intent without registering anything.
                    Intent batteryIntent = service.registerReceiver(null,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryIntent != null) {
                        // Reads the raw level extra, defaulting to 0, and compares it to 30 as is.
                        int battery = batteryIntent.getIntExtra("level", 0);
                        if (battery < 30 && SharedPrefsManager.getInstance().getBoolean("pref_key_battery_saver", true)) {
                            List<AppProcessInfo> filteredItems;
                            List<AppProcessInfo> recommendedItems = null;
                            // Within two minutes of the last battery optimization, use the saved lists.
                            if (System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("last_battery_optimize_time", 0L, 2) < 120000) {
                                filteredItems = AppProcessUtil.getCachedProcesses();
                                recommendedItems = AppProcessUtil.getUserProcesses();
                            } else {
                                filteredItems = AppProcessUtil.getBackgroundProcesses();
                                AppProcessUtil.clearAllLists();
                            }
                            // Ignored apps and already-listed processes are removed before the
                            // protected-package filter below builds the final list.
                            AppProcessUtil.removeIgnoredApps(filteredItems);
                            AppProcessUtil.removeListedProcesses(filteredItems, recommendedItems);
                            List<AppProcessInfo> list = new ArrayList<>();
                            // The notification call depends only on filteredItems being non-empty;
                            // if the protected filter removes every item, postNotification gets an
                            // empty list and returns without posting.
                            if (filteredItems != null && !filteredItems.isEmpty()) {
                                for (AppProcessInfo process : filteredItems) {
                                    if (!ProcessManager.isProtectedPackage(process.packageName)) {
                                        list.add(process);
                                    }
                                }
                                showBatteryNotification(list, battery);
                            }
                        }
                    }
                    if (!handler.hasMessages(9)) {
                        // The battery check repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms.
                        handler.sendEmptyMessageDelayed(9, 24 * 60 * 60 * 1000);
                    }
                    break;

                // Enable app lock.
                case 10:
                    // Sent on screen on; the lock is enabled again only if its preference is on
                    // and usage-stats access is still granted.
                    if (SharedPrefsManager.getInstance().getBoolean("app_lock_state", false)) {
                        if (CommonUtil.hasUsageStatsPermission(ACMMSS.this)) {
                            appLockController.postEnabledLockEvent();
                        }
                    }
                    break;

                // Disable app lock.
                case 11:
                    appLockController.postDisabledLockEvent();
                    break;

                // Screen turned off: run the screen task if enabled and no call is active.
                case 12:
                    // The screen task runs only when the feature key is on, then only when the
                    // remote-config flag is 1 or power_status is true, and then only when no call
                    // is ringing or off-hook.
                    boolean screenEnable = SharedPrefsManager.getInstance().getBoolean(screenEnableKey, false);
                    boolean power_status = SharedPrefsManager.getInstance().getBoolean("power_status", false, 3);
                    if (screenEnable) {
                        if (!ACMMSS.isScreenAdEnabled() && !power_status)
                            break;
                        // phoneState is written by PhoneStateReceiver on the main thread and read
                        // here on the background thread.
                        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState) || TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState))
                            break;
                        postDelayedScreenAction();
                    }
                    break;

                // Automatically enable floating boost after a delay.
                case 13:
                    // Same one-time pattern as case 3, measured from
                    // pref_floating_boost_added_time and turning on floating boost.
                    long timeSinceFloatAdded = System.currentTimeMillis()
                            - SharedPrefsManager.getInstance().getLong("pref_floating_boost_added_time",
                            System.currentTimeMillis());
                    int enableFloatTimes = SharedPrefsManager.getInstance().getInt("prefs_auto_enable_floating_boost_count", 0);
                    if (timeSinceFloatAdded >= getLongConfig("supercleaner_auto_boost_enable_interval") * 60 * 60 * 1000
                            && enableFloatTimes < 1) {
                        HashMap<String, Object> prefs13 = new HashMap<>();
                        prefs13.put("floating_boost_enable", true);
                        prefs13.put("prefs_auto_enable_floating_boost_count", 1);
                        SharedPrefsManager.getInstance().putAll(prefs13);
                        handler.removeMessages(13);
                    } else if (enableFloatTimes < 1 && !handler.hasMessages(13)) {
                        handler.sendEmptyMessageDelayed(13, 60 * 60 * 1000);
                    }
                    break;
                case 14:
                    // Runs once per onStartCommand, because this case does not re-queue itself.
                    BatteryImproveManager.getInstance(
                            ACMMSS.this.getApplicationContext()).updateServerFlag();
                    break;
                case 15:
                    // Same one-time pattern as case 6, with three exits: save the enable and stop,
                    // stop if it was already enabled once, or re-check in one hour.
                    long installedTime = System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("first_installed_time", System.currentTimeMillis());
                    int enableTimes = SharedPrefsManager.getInstance().getInt("prefs_auto_enable_notification_interstitial_count", 0);
                    if (installedTime >= getLongConfig("notification_clean_interstitial_interval") * 60 * 60 * 1000 && enableTimes < 1) {
                        HashMap<String, Object> prefs15 = new HashMap<>();
                        prefs15.put("boolean_enable_notification_clean_interstitial", true);
                        prefs15.put("prefs_auto_enable_notification_interstitial_count", 1);
                        SharedPrefsManager.getInstance().putAll(prefs15);
                        handler.removeMessages(15);
                        break;
                    } else if (enableTimes >= 1) {
                        break;
                    } else {
                        if (!handler.hasMessages(15)) {
                            handler.sendEmptyMessageDelayed(15, 1 * 60 * 60 * 1000);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationHelper notificationHelper) {
        SharedPrefsManager.getInstance().getBoolean("boolean_enable_notification_clean_interstitial",
                false);
    }

    /**
     * {@link BroadcastReceiver} for screen on and screen-off events.
     */
    private class ScreenOnOffReceiver extends BroadcastReceiver {
        /**
         * On screen off, messages 11 then 12 go onto the same queue, so the disable event is
         * handled before the screen task check; relockOnScreenOff runs right away on the receiving
         * thread.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                handler.sendEmptyMessage(11);
                handler.sendEmptyMessage(12);
                appLockController.relockOnScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Turns PHONE_STATE transitions into a Call. Ringing then off-hook then idle gives type 0 with
     * the measured duration; off-hook from idle gives type 2 (outgoing); ringing then idle gives
     * type 1 (missed) with duration 0 and start time 0.
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.PHONE_STATE".equals(action)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Saved even if the extra is missing, in which case phoneState becomes null and
                // case 12 treats the phone as idle.
                phoneState = state;
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    ACMMSS.Call call = null;
                    if (callState == 1) {
                        // Ringing state - missed call
                        call = new Call(1, number, 0, callStartTime);
                    } else if (callState == 2) {
                        // Call state - incoming/outgoing call
                        Call connectedCall = new Call(isOutgoingCall ? 2 : 0, number, System.currentTimeMillis() - callStartTime, callStartTime);
                        call = connectedCall;
                    }
                    if (callResultHandler != null) {
                        // Each return to idle also posts 101, so its check runs on every idle
                        // state, including idle with no tracked call.
                        callResultHandler.sendEmptyMessage(101);
                    }
                    Message message = new Message();
                    message.what = 100;
                    if (call != null) {
                        message.obj = call;
                    }
                    // Case 100 starts its retry count at arg1 0, so the call result shows about
                    // 3200 ms after the call goes idle.
                    handler.sendMessageDelayed(message, 200);
                    // Resetting here makes the next call start from the idle state whether or not
                    // a Call was built.
                    callState = 0;
                    isOutgoingCall = false;
                    callStartTime = 0;
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    // A repeated off-hook while already at state 2 is ignored, so the first start
                    // time and direction are kept.
                    if (callState != 2) {
                        isOutgoingCall = callState != 1;
                        callState = 2;
                        callStartTime = System.currentTimeMillis();
                    }
                } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    // Each ringing state sends unlockAction and resets tracking, so a call that
                    // was already off-hook and then rings again starts over as incoming.
                    ACMMSS.this.sendBroadcast(new Intent(ACMMSS.unlockAction));
                    isOutgoingCall = false;
                    callState = 1;
                    callStartTime = 0;
                }
            }
        }
    }

    /**
     * Formats the percentage as, for example, "87%" for the title and posts it under notification
     * id 1000, so a new memory alert replaces the previous one.
     */
    private void showMemoryNotification(List<AppProcessInfo> list, int percent) {
        Intent intent = new Intent(context, MCAA.class);
        intent.putExtra("memory_boost_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mem = percent + "%";
        String totalMemory = mem;
        postNotification("com.polaris.supercleanerboost",
                "Boost",
                com.polaris.supercleaner.R.drawable.ic_notification_rocket,
                com.polaris.supercleaner.R.drawable.ic_notification_boost_shape,
                Html.fromHtml(getResources().getString(com.polaris.supercleaner.R.string.boost_notification_title, totalMemory)),
                getResources().getString(com.polaris.supercleaner.R.string.boost),
                intent,
                MCAA.class,
                list,
                1000);
        EventLogger.logEvent2(this, "high_memory_show");
    }

    /**
     * On Android O and later the service must call startForeground after startForegroundService;
     * onStartCommand does this through showForegroundNotification.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ACMMSS.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Shows the call screen only if call result and remind are both enabled and the phone
     * permissions are granted. Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK,
     * and CLEAR_TASK replaces any earlier call screen in that task.
     */
    private void showCallResult(ACMMSS.Call call) {
        if (CallResultPrefs.isCallResultEnabled(this) && CallResultPrefs.isRemindEnabled(this)
                && PermissionHelper.hasPermissions(this, PermissionGroups.phonePermissions)) {
            Intent intent = new Intent(this, CRTAA.class);
            intent.putExtra("number", call.number);
            intent.putExtra("type", call.type);
            intent.putExtra("duration", call.duration);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void registerPhoneStateReceiver() {
        IntentFilter phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
        phoneStateReceiver = new ACMMSS.PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    /**
     * Returns early on a null or empty list. Otherwise it builds a custom notification whose
     * PendingIntent opens the target activity with its parent stack behind it, and draws up to
     * five app icons into one bitmap for the layout.
     */
    private void postNotification(String channelId, String channelName, int smallIcon, int logoRes, CharSequence title, CharSequence buttonText, Intent intent, Class<?> parentClass, List<AppProcessInfo> list, int notificationId) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created with low importance on each call; if the channel already
            // exists, its settings are kept as they are.
            new ShortcutNotification(this).createChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(parentClass);
        taskStackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), com.polaris.supercleaner.R.layout.notification_boost);
        remoteViews.setImageViewResource(com.polaris.supercleaner.R.id.iv_logo, logoRes);
        remoteViews.setTextViewText(com.polaris.supercleaner.R.id.tv_title, title);
        remoteViews.setTextViewText(com.polaris.supercleaner.R.id.tv_btn, buttonText);
        // Sorting needs AppProcessInfo to be Comparable, and its compareTo decides which five
        // icons are shown.
        Collections.sort(list);
        int length = list.size();
        // For 8 processes, length2 is 5 and tv_more is made visible; for 3 processes, all three
        // are drawn and tv_more is hidden.
        int length2 = Math.min(length, 5);
        LinearLayout linearLayout = new LinearLayout(this);
        for (int index = 0; index < length2; index++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 20.0F), DensityUtils.dpToPx(this, 20.0F));
            // Only gaps between icons get a right margin; with 3 icons the strip is 3 × 20 + 2 ×
            // 10 = 80 dp wide.
            if (index < length2 - 1) {
                layoutParams.setMargins(0, 0, DensityUtils.dpToPx(this, 10.0F), 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            Drawable icon = AppUtil.getAppIcon(this, list.get(index).packageName);
            if (icon != null) {
                imageView.setImageDrawable(icon);
            } else {
                // Falls back to a generic icon when getAppIcon returns null, for example when the
                // package can no longer be found.
                imageView.setImageResource(com.polaris.supercleaner.R.mipmap.ic_android);
            }
            linearLayout.addView(imageView);
        }
        if (length > 5) {
            remoteViews.setViewVisibility(com.polaris.supercleaner.R.id.tv_more, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(com.polaris.supercleaner.R.id.tv_more, View.INVISIBLE);
        }
        // The layout is never attached to a window, so measure with UNSPECIFIED specs (0) and a
        // manual layout are needed to give it a size before it can be drawn into the cache.
        linearLayout.measure(0, 0);
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        linearLayout.setDrawingCacheEnabled(true);
        // The drawing cache bitmap becomes the icon row, because RemoteViews cannot hold child
        // views built at runtime.
        remoteViews.setImageViewBitmap(com.polaris.supercleaner.R.id.iv_icon, linearLayout.getDrawingCache());
        // DEFAULT_ALL uses the default sound, vibration and lights, and auto cancel removes the
        // notification when it is tapped.
        builder.setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setContent(remoteViews)
                .setAutoCancel(true);
        Notification notification = builder.build();
        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService != null) {
            systemService.notify(notificationId, notification);
        }
    }

    /**
     * Posts under id 1002, so a new CPU alert replaces the previous one without touching the
     * memory (1000) or battery (1001) alerts.
     */
    private void showCpuNotification(List<AppProcessInfo> list) {
        Intent intent = new Intent(context, CCSAA.class);
        intent.putExtra("cpu_cooler_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postNotification("com.polaris.supercleanercpu cooler",
                "CPU Cooler",
                com.polaris.supercleaner.R.drawable.ic_notification_snow,
                com.polaris.supercleaner.R.drawable.ic_notification_cpu_shape,
                getResources().getString(com.polaris.supercleaner.R.string.cpu_notification_title),
                getResources().getString(com.polaris.supercleaner.R.string.cpu_cool),
                intent,
                CCSAA.class,
                list,
                1002);
        EventLogger.logEvent2(this, "phone_overheating_show");
    }

    /**
     * Formats the battery level, for example "25%", into the title and posts it under id 1001.
     */
    private void showBatteryNotification(List<AppProcessInfo> list, int percent) {
        Intent intent = new Intent(context, BSAA.class);
        intent.putExtra("battery_saver_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String percentStr = percent + "%";
        postNotification("com.polaris.supercleanerbattery saver",
                "Battery Saver",
                com.polaris.supercleaner.R.drawable.ic_notification_battery_alert,
                com.polaris.supercleaner.R.drawable.ic_notification_battery_shape,
                Html.fromHtml(getResources().getString(com.polaris.supercleaner.R.string.battery_notification_title, percentStr)),
                getResources().getString(com.polaris.supercleaner.R.string.btn_save),
                intent,
                BSAA.class,
                list,
                1001);
        EventLogger.logEvent2(this, "power_low_show");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start calls.
        return null;
    }

    /**
     * @return true if the screen ad is enabled in the remote config.
     */
    public static boolean isScreenAdEnabled() {
        // True only when the remote value is exactly 1; any other value, including 0, returns
        // false.
        return RemoteConfigManager.getInstance().getRemoteConfig().getLong("supercleaner_screen_ad_enabled") == 1 ? true : false;
    }

    /**
     * @return the remote config value for the given key.
     */
    private long getLongConfig(String configKey) {
        // Every delay check reads this fresh from the remote config, so values fetched in case 0
        // apply on the next check.
        return RemoteConfigManager.getInstance().getRemoteConfig().getLong(configKey);
    }

    /**
     * Queues code 7 unless one is already pending, so an ENABLED event arriving during the loop
     * does not start a second loop.
     */
    private void scheduleAppLockCheck(long delay) {
        if (!handler.hasMessages(7)) {
            handler.sendEmptyMessageDelayed(7, delay);
        }
    }
}
