/*
 * Builds and posts an ongoing notification with shortcut buttons for home, boost, CPU, battery,
 * junk, flashlight and close. showShortcutNotification and refreshNotification start a new thread
 * through ShortcutNotifyTask, which calls buildNotification. That method fills a RemoteViews
 * layout with CPU temperature, flashlight state, a rendered memory ring and battery level, wires
 * each button to a PendingIntent, and posts under one fixed id. Intents use the application
 * context, while TaskStackBuilder, permission checks and system services go through the wrapped
 * context.
 */
package com.dalvevan.cleaner.uttt;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.fctn.fll.brightness.FlashManager;
import com.dalvevan.cleaner.fctn.junk.JCAA;
import com.dalvevan.cleaner.fctn.junk.JCNAA;
import com.dalvevan.cleaner.fctn.junk.JPGAA;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.rcv.SERR;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.dalvevan.cleaner.uttt.temperature.Temperature;
import com.dalvevan.cleaner.view.CircleProgressView;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

public class ShortcutNotification extends ContextWrapper {
    private static boolean enabled = false;
    /**
     * Application context taken from the passed one; intents, pending intents, the layout and the
     * battery read go through it.
     */
    private Context appContext;
    private NotificationManager notificationManager;

    public ShortcutNotification(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    private void bindBatteryClick(RemoteViews contentView) {
        Intent batteryIntent = new Intent(this.appContext, BSAA.class);
        Context context = this.appContext;
        // With request code 0 everywhere, intents still stay
        // apart because their targets or actions differ.
        contentView.setOnClickPendingIntent(R.id.ll_battery, PendingIntent.getActivity(context, 0, batteryIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void bindBoostClick(RemoteViews contentView) {
        try {
            Intent activityIntent;
            Class parentActivity;
            // Below Android O the target depends on the last boost time: within 120000 ms (two
            // minutes) it opens BSTAA, otherwise MCAA; from O on it always opens BSTAA. For
            // example, a boost 90 s ago gives 90000 < 120000, so BSTAA.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1) < 120000L) {
                    activityIntent = new Intent(this.appContext, BSTAA.class);
                    parentActivity = BSTAA.class;
                } else {
                    activityIntent = new Intent(this.appContext, MCAA.class);
                    parentActivity = MCAA.class;
                }
            } else {
                activityIntent = new Intent(this.appContext, BSTAA.class);
                parentActivity = BSTAA.class;
            }
            // The manifest parents go under the target, so Back from the opened screen walks
            // through its declared parents.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addParentStack(parentActivity);
            taskStackBuilder.addNextIntent(activityIntent);
            contentView.setOnClickPendingIntent(R.id.ll_boost, taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            Logger.logError("NotificationUtil", e.toString());
        }
    }

    private void bindJunkClick(RemoteViews contentView) {
        Intent junkIntent;
        try {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            // Without storage permission the tap opens JPGAA. With it, a junk scan in the last two
            // minutes opens JCNAA and an older one opens JCAA; the missing-time default of 0 means
            // a device that never scanned opens JCAA.
            if (PermissionHelper.hasPermissions(this, PermissionGroups.storagePermissions)) {
                long lastScanTime = SharedPrefsManager.getInstance().getLong("last_junk_time", 0L);
                if (System.currentTimeMillis() - lastScanTime < 120000L) {
                    junkIntent = new Intent(this.appContext, JCNAA.class);
                    taskStackBuilder.addParentStack(JCNAA.class);
                } else {
                    junkIntent = new Intent(this.appContext, JCAA.class);
                    taskStackBuilder.addParentStack(JCAA.class);
                }
            } else {
                junkIntent = new Intent(this.appContext, JPGAA.class);
                taskStackBuilder.addParentStack(JPGAA.class);
            }
            taskStackBuilder.addNextIntent(junkIntent);
            contentView.setOnClickPendingIntent(R.id.ll_junk, taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            Logger.logError("NotificationUtil", e.toString());
        }
    }

    private void bindCloseClick(RemoteViews contentView) {
        Intent intent = new Intent(this.appContext, SERR.class);
        // The close and flashlight taps both broadcast to SERR and differ only in their action
        // strings.
        intent.setAction("com.polaris.supercleaner.action.SHORTCUT_NOTIFICATION_CLOSE");
        Context context = this.appContext;
        contentView.setOnClickPendingIntent(R.id.iv_close, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void bindCpuClick(RemoteViews contentView) {
        try {
            Intent activityIntent = new Intent(this.appContext, CCSAA.class);
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addParentStack(CCSAA.class);
            taskStackBuilder.addNextIntent(activityIntent);
            contentView.setOnClickPendingIntent(R.id.ll_cpu, taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        } catch (Exception e) {
            Logger.logError("NotificationUtil", e.toString());
        }
    }

    private void bindFlashlightClick(RemoteViews contentView) {
        Intent intent = new Intent(this.appContext, SERR.class);
        intent.setAction("com.polaris.supercleaner.action.SHORTCUT_NOTIFICATION_FLASHLIGHT");
        Context context = this.appContext;
        contentView.setOnClickPendingIntent(R.id.ll_flashlight, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void bindHomeClick(RemoteViews contentView) {
        Intent homeIntent = new Intent(this.appContext, MAA.class);
        Context context = this.appContext;
        contentView.setOnClickPendingIntent(R.id.ll_home, PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public NotificationManager getNotificationManager() {
        // Created lazily and kept, so later rebuilds reuse the same manager.
        if (this.notificationManager == null) {
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return this.notificationManager;
    }

    public void showShortcutNotification() {
        // Each call starts a new thread, so the notification is built off the caller's thread;
        // refreshNotification also goes through here.
        new Thread(new ShortcutNotifyTask(this)).start();
    }

    @TargetApi(26)
    public void createChannel(String channelId, String channelName, int importance) {
        // Creating a channel whose id already exists keeps the existing channel and its
        // importance, so calling this on every rebuild changes nothing after the first.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        getNotificationManager().createNotificationChannel(channel);
    }

    public void setEnabled(boolean enabled) {
        ShortcutNotification.enabled = enabled;
    }

    public void refreshNotification() {
        showShortcutNotification();
    }

    public void buildNotification() {
        // The id must stay the same on every rebuild so the notification stays in one channel.
        String CHANNEL_ID = "com.polaris.supercleanerfeature shortcut";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.appContext, CHANNEL_ID);
        NotificationManager notificationManager = getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(CHANNEL_ID, "Feature Shortcut", 2);
        }
        RemoteViews contentView = new RemoteViews(this.appContext.getPackageName(), R.layout.notification_shortcut);
        int sensorTypeCpu = CpuCoolerHelper.getCpuSensorId();
        // Only a positive sensor id adds a temperature; otherwise the text keeps its layout
        // default. The value is cast to int, so 41.7 shows as 41 followed by the unit symbol.
        if (sensorTypeCpu > 0) {
            Temperature temperature = CommonUtil.createTemperature(this.appContext, sensorTypeCpu);
            contentView.setTextViewText(R.id.tv_cpu_value, String.valueOf((int) temperature.getValue()) + temperature.getUnit().getSymbol());
        }
        // The flashlight icon reflects the torch state at build time and changes only when the
        // notification is rebuilt.
        if (FlashManager.getInstance(this.appContext).isFlashOn()) {
            contentView.setImageViewResource(R.id.iv_flashlight, R.drawable.ic_highlight_w);
        } else {
            contentView.setImageViewResource(R.id.iv_flashlight, R.drawable.ic_highlight_50_w);
        }
        // RemoteViews cannot host custom views. The memory ring is therefore drawn by laying out
        // an offscreen CircleProgressView as a square of the dimension's pixel size and reading
        // its drawing cache as a bitmap.
        CircleProgressView boostView = new CircleProgressView(this.appContext);
        int boostSize = this.appContext.getResources().getDimensionPixelSize(R.dimen.shortcut_notification_boost_circle_width);
        boostView.measure(boostSize, this.appContext.getResources().getDimensionPixelSize(R.dimen.shortcut_notification_boost_circle_width));
        boostView.layout(0, 0, boostSize, boostSize);
        boostView.setDrawingCacheEnabled(true);
        // One percentage drives both the ring and the label, e.g. 63 gives a ring at 63 and the
        // text 63%.
        int percent = CommonUtil.getMemoryUsagePercent(this.appContext);
        boostView.setPercent(percent);
        contentView.setTextViewText(R.id.tv_memory, String.valueOf(percent) + "%");
        contentView.setImageViewBitmap(R.id.iv_boost, boostView.getDrawingCache());
        // A null receiver returns the last sticky battery broadcast without registering anything;
        // the result can be null, which the catch below covers.
        Intent bIntent = this.appContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // These stay at -1 and the alert icon if reading fails.
        int percentage = -1;
        int drawableId = R.drawable.ic_battery_alert;
        try {
            int level = bIntent.getIntExtra("level", -1);
            int scale = bIntent.getIntExtra("scale", -1);
            int status = bIntent.getIntExtra("status", -1);
            // Status codes 2 and 5 pick the charging icon set; any other status, including the -1
            // default, picks the plain set.
            boolean isCharging = status == 2 || status == 5;
            // Integer division truncates: level 45 of scale 100 gives 45, which gets the 30 icon,
            // and level 7 of scale 10 gives 70, which gets the 60 icon. A scale of 0 throws and is
            // caught, leaving -1.
            percentage = (level * 100) / scale;
            if (!isCharging) {
                if (percentage == 100) {
                    drawableId = R.drawable.ic_battery_full;
                } else if (percentage >= 90) {
                    drawableId = R.drawable.ic_battery_90;
                } else if (percentage >= 80) {
                    drawableId = R.drawable.ic_battery_80;
                } else if (percentage >= 60) {
                    drawableId = R.drawable.ic_battery_60;
                } else if (percentage >= 50) {
                    drawableId = R.drawable.ic_battery_50;
                } else if (percentage >= 30) {
                    drawableId = R.drawable.ic_battery_30;
                } else if (percentage >= 20) {
                    // Both the 20-or-above case and anything lower use the 20 icon.
                    drawableId = R.drawable.ic_battery_20;
                } else {
                    drawableId = R.drawable.ic_battery_20;
                }
            } else if (percentage == 100) {
                drawableId = R.drawable.ic_battery_charging_full;
            } else if (percentage >= 90) {
                drawableId = R.drawable.ic_battery_charging_90;
            } else if (percentage >= 80) {
                drawableId = R.drawable.ic_battery_charging_80;
            } else if (percentage >= 60) {
                drawableId = R.drawable.ic_battery_charging_60;
            } else if (percentage >= 50) {
                drawableId = R.drawable.ic_battery_charging_50;
            } else if (percentage >= 30) {
                drawableId = R.drawable.ic_battery_charging_30;
            } else if (percentage >= 20) {
                drawableId = R.drawable.ic_battery_charging_20;
            } else {
                drawableId = R.drawable.ic_battery_charging_20;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        // A negative percentage shows empty text instead of a number.
        contentView.setTextViewText(R.id.tv_battery_value, percentage >= 0 ? String.valueOf(percentage) + "%" : "");
        contentView.setImageViewResource(R.id.iv_battery, drawableId);
        // Each bind method sets one button's click; boost, CPU and junk catch and log their own
        // failures.
        bindHomeClick(contentView);
        bindBoostClick(contentView);
        bindCpuClick(contentView);
        bindBatteryClick(contentView);
        bindJunkClick(contentView);
        bindFlashlightClick(contentView);
        bindCloseClick(contentView);
        // setWhen(0) gives every rebuild the same timestamp.
        mBuilder.setContent(contentView).setSmallIcon(R.drawable.ic_notification).setOngoing(true).setWhen(0).setAutoCancel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setPriority(2).setCategory("service");
        }
        Notification notification = mBuilder.build();
        try {
            if (notificationManager != null) {
                // The fixed id 1006 makes each post replace the earlier shortcut notification
                // instead of adding another.
                notificationManager.notify(1006, notification);
            }
        } catch (Exception e2) {
            Logger.logError("NotificationUtil", e2.toString());
        }
    }
}
