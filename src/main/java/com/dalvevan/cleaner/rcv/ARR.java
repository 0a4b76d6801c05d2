/*
 * Broadcast receiver that maps five custom actions to an internal code w, then acts on three of
 * those codes. The notification-cleaner check shows an enable prompt and reschedules itself two
 * days ahead while a preference stays false; the enable-notify action shows the same prompt only
 * while the cleaner listener is off; the auto-update action runs the virus update when enabled and
 * reschedules a week ahead. The two virus-scan actions map to codes 3 and 4, which match no case
 * in the second switch.
 */
package com.dalvevan.cleaner.rcv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dalvevan.cleaner.function.antivirus.trusted.TrustedApps;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.polaris.supercleaner.R;

public class ARR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action returns here; a switch on a null String would throw
        // NullPointerException.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // -1 stands for an unknown action and matches no case below.
        int w = -1;
        switch (action) {
            case "com.polaris.supercleaner.action.NOTIFY_ENABLE_NOTIFICATION_CLEANER":
                w = 1;
                break;
            case "com.polaris.supercleaner.action.CHECK_VIRUS_SCAN_24H":
                w = 4;
                break;
            case "com.polaris.supercleaner.action.CHECK_VIRUS_SCAN_72H":
                w = 3;
                break;
            case "com.polaris.supercleaner.action.AUTO_UPDATE_VIRUS":
                w = 2;
                break;
            case "com.polaris.supercleaner.action.NOTIFICATION_CLEANER_CHECK":
                w = 0;
                break;
            default:
                break;
        }
        switch (w) {
            case 0: {
                if (!SharedPrefsManager.getInstance().getBoolean("pref_notification_cleaner_pre_enabled", false)) {
                    showCleanNotification(context);
                    // 172800000 ms is 48 hours, so this check repeats every two days for as long
                    // as the preference is false.
                    CommonUtil.scheduleNotificationCleanerCheck(context, System.currentTimeMillis() + 172800000L);
                }
                break;
            }
            case 1: {
                if (!NotificationCleaner.getInstance().isListenerEnabled(context)) {
                    showCleanNotification(context);
                }
                break;
            }
            case 2: {
                if (TrustedApps.isVirusDbAutoUpdateEnabled()) {
                    runAutoVirusUpdate(context);
                }
                // 7*24*3600*1000 = 604800000 still fits in an int before widening to long; the
                // reschedule runs whether or not the update ran, keeping the weekly chain going.
                CommonUtil.scheduleAutoUpdateVirus(context, System.currentTimeMillis() + 7 * 24 * 3600 * 1000);
                break;
            }
        }
    }

    private void runAutoVirusUpdate(Context context) {
    }

    private void showCleanNotification(Context context) {
        // Channels exist only from Android O on; this id must match the one passed to the builder
        // below, or the notification is not shown on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutNotification shortcutNotification = new ShortcutNotification(context);
            shortcutNotification.createChannel("com.polaris.supercleanernotification clean",
                    "Notification Clean", NotificationManager.IMPORTANCE_LOW);
        }

        Intent enableIntent = new Intent(context, NTCSAA.class);
        // Building the back stack from NTCSAA's declared parent makes Back from the opened screen
        // go to that parent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NTCSAA.class);
        stackBuilder.addNextIntent(enableIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates its extras.
        PendingIntent enablePendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.polaris.supercleanernotification clean");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_cleaner_enable_notify);
        // The string resource is parsed as HTML so its markup renders as styled text in the custom
        // layout.
        remoteViews.setTextViewText(R.id.tv_content, Html.fromHtml(context.getResources().getString(R.string.notification_enabled_notify_content)));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(enablePendingIntent)
                .setSmallIcon(R.drawable.ic_notifications_off_w)
                .setContent(remoteViews)
                .setAutoCancel(true);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Fixed id 1005 replaces an earlier prompt rather than stacking; the event is logged
            // only when the manager was obtained.
            notificationManager.notify(1005, notification);
            EventLogger.logEvent2(context, "hide_notification_enable_show");
        }
    }
}
