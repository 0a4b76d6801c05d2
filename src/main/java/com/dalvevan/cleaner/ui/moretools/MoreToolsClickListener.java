/*
 * Turns a click on a grid position into an action for the tool at that position in the host's
 * list. Most types open a screen through the host's openActivity. Junk clean, share and more apps
 * use static starters. Rate and feedback call back into the host. Every call logs an event with
 * the host's context after its action. Boost, app lock and notification cleaner decide their
 * target the same way as in MTAA.
 */
package com.dalvevan.cleaner.ui.moretools;

import android.os.Build;

import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.fctn.adv.speedup.GMBSTAA;
import com.dalvevan.cleaner.fctn.adv.duplicate.NSMPAA;
import com.dalvevan.cleaner.function.advanced.cleanup.SPMAA;
import com.dalvevan.cleaner.applock.ALKAA;
import com.dalvevan.cleaner.applock.ALPAA;
import com.dalvevan.cleaner.appmanager.AMAA;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.fctn.clipboard.CBMAA;
import com.dalvevan.cleaner.fctn.dev.DVIAA;
import com.dalvevan.cleaner.fctn.invite.InviteActivity;
import com.dalvevan.cleaner.fctn.more.BaseItemAdapter;
import com.dalvevan.cleaner.fctn.more.MAPPAA;
import com.dalvevan.cleaner.fctn.notification.CNTAA;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.function.set.STAA;
import com.dalvevan.cleaner.fctn.wif.WifiScanActivity;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class MoreToolsClickListener implements BaseItemAdapter.OnItemClickedListener {
    /**
     * The activity whose item list, context, openActivity and dialog methods every case uses.
     */
    final MTLAA host;


    MoreToolsClickListener(MTLAA host) {
        this.host = host;
    }


    /**
     * Looks up the type at index i in host.items; an index outside the list makes ArrayList.get
     * throw. Each of the 18 ToolType constants has a case, so a new constant needs a new case here
     * or its clicks do nothing.
     */
    @Override
    public void onItemClicked(int i) {
        ToolItem item = host.items.get(i);
        switch (item.getType()) {
            case BATTERY_SAVER:
                host.openActivity(BSAA.class);
                EventLogger.logEvent2(host.context, "more_tools_battery_saver");
                break;
            case APP_MANAGER:
                host.openActivity(AMAA.class);
                EventLogger.logEvent2(host.context, "more_tools_app_manager");
                break;
            case BIG_FILES:
                host.openActivity(SPMAA.class);
                EventLogger.logEvent2(host.context, "more_tools_big_files");
                break;
            case DUPLICATE_PHOTOS:
                host.openActivity(NSMPAA.class);
                EventLogger.logEvent2(host.context, "more_tools_duplicate_photos");
                break;
            case GAME_BOOSTER:
                host.openActivity(GMBSTAA.class);
                EventLogger.logEvent2(host.context, "more_tools_game_booster");
                break;
            case NOTIFICATION_CLEANER:


                // CNTAA opens when the notification listener is enabled; otherwise NTCSAA opens.
                if (NotificationCleaner.getInstance().isListenerEnabled(host.context)) {
                    host.openActivity(CNTAA.class);
                } else {
                    host.openActivity(NTCSAA.class);
                }
                EventLogger.logEvent2(host.context, "more_tools_notification_cleaner");
                break;
            case APP_LOCKER:
                // ALKAA opens only when the stored flag is true and usage stats permission is
                // granted; otherwise ALPAA opens.
                boolean appLocked = SharedPrefsManager.getInstance().getBoolean("app_lock_state", false);
                host.openActivity((appLocked && CommonUtil.hasUsageStatsPermission(host.context)) ? ALKAA.class : ALPAA.class);
                EventLogger.logEvent2(host.context, "more_tools_app_lock");
                break;
            case CLIPBOARD_MANAGER:
                host.openActivity(CBMAA.class);
                EventLogger.logEvent2(host.context, "more_tools_clipboard_manager");
                break;


            case WIFI_SECURITY:
                host.openActivity(WifiScanActivity.class);
                EventLogger.logEvent2(host.context, "more_tools_wifi_security");
                break;
            case MEMORY_BOOST:
                // Before Android O, a missing timestamp defaults to 0 and opens MCAA; a boost 90 s
                // ago gives 90000 < 120000 and opens BSTAA. On O and later BSTAA always opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    long lastBoostTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1);
                    // Two-minute cool-down since the last boost
                    if (System.currentTimeMillis() - lastBoostTime < 120000L) {
                        host.openActivity(BSTAA.class);
                    } else {
                        host.openActivity(MCAA.class);
                    }
                } else {
                    host.openActivity(BSTAA.class);
                }
                EventLogger.logEvent2(host.context, "more_tools_boost");
                break;
            case CPU_COOLER:
                host.openActivity(CCSAA.class);
                EventLogger.logEvent2(host.context, "more_tools_cpu_cooler");
                break;
            case JUNK_CLEAN:
                // Junk cleaning starts through CommonUtil with the host's context rather than
                // through openActivity.
                CommonUtil.openJunkCleaner(host.context);
                EventLogger.logEvent2(host.context, "more_tools_junk_files");
                break;


            case DEVICE_INFO:
                host.openActivity(DVIAA.class);
                EventLogger.logEvent2(host.context, "more_tools_device_info");
                break;


            // Rate and feedback show dialogs over the host instead of opening a screen.
            case RATE_US:
                host.rateUs();
                EventLogger.logEvent2(host.context, "more_tools_rateus");
                break;
            case FEEDBACK:
                host.sendFeedback();
                EventLogger.logEvent2(host.context, "more_tools_feedback");
                break;
            case SHARE:
                // Share and more apps start their screens through static starters on those
                // classes, given the host's context.
                InviteActivity.start(host.context);
                EventLogger.logEvent2(host.context, "more_tools_share");
                break;
            case SETTING:
                host.openActivity(STAA.class);
                EventLogger.logEvent2(host.context, "more_tools_settings");
                break;
            case MORE_APPS:
                MAPPAA.start(host.context);
                EventLogger.logEvent2(host.context, "more_tools_more_apps");
                break;
        }
    }


}
