/*
 * Broadcast receiver for package events. When this app is replaced it restarts ACMMSS, reruns
 * startup setup and refreshes the notification cleaner count. For other package broadcasts it
 * reads the package name from the data URI, opens JPDAA as an install or uninstall prompt at most
 * once per 24 hours each, and forwards the action and data string to PSS.
 */
package com.dalvevan.cleaner.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevan.cleaner.fctn.junk.JPDAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.service.PSS;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.StartupHelper;

public class PRR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            ACMMSS.start(context);
            StartupHelper.init(context);
            NotificationCleaner.getInstance().refreshCount(context);
            // Returning here means PSS is not started for this app's own replacement.
            return;
        }
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            // Data strings look like package:com.example.app, so index 1 is the name; a string
            // with no colon would throw ArrayIndexOutOfBoundsException.
            String packageName = dataString.split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (!"com.polaris.supercleaner".equals(packageName)) {
                    // Skips the add half of an update (EXTRA_REPLACING true); e.g. a prompt shown
                    // 23 hours ago leaves a gap below 86400000 ms, so nothing opens.
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("pref_app_installed_dlg_show_time", 0L) >= 24 * 3600 * 1000L) {
                        Intent actIntent = new Intent(context, JPDAA.class);
                        actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        actIntent.putExtra("extra_prompt_type", 0);
                        actIntent.putExtra("extra_app_package_name", packageName);
                        context.startActivity(actIntent);
                        // Stored after starting the activity, so the 24-hour window counts from
                        // the last prompt actually shown.
                        SharedPrefsManager.getInstance().putLong("pref_app_installed_dlg_show_time", System.currentTimeMillis());
                    }
                }
            }

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!"com.polaris.supercleaner".equals(packageName)) {
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("pref_app_uninstalled_dlg_show_time", 0L) >= 24 * 3600 * 1000L) {
                        Intent actIntent = new Intent(context, JPDAA.class);
                        actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Type 1 carries no package name, unlike the install prompt.
                        actIntent.putExtra("extra_prompt_type", 1);
                        context.startActivity(actIntent);
                        SharedPrefsManager.getInstance().putLong("pref_app_uninstalled_dlg_show_time", System.currentTimeMillis());
                    }
                }
            }

            // PSS gets every non-empty data string for any action, including this app's own events
            // and the replacing broadcasts skipped above.
            Intent srIntent = new Intent(context, PSS.class);
            srIntent.putExtra("extra_action", action);
            srIntent.putExtra("extra_data_string", dataString);
            context.startService(srIntent);
        }
    }
}
