/*
 * Prompt screen that asks for usage-access permission and keeps checking until it is granted. A
 * PermissionCheckHandler receives message 0x3E8. Each check either finds access granted and hands
 * off to ALKAA, or schedules the next check through scheduleCheck. The Next button opens the
 * system usage-access settings and shows a tip. release clears the handler queue, so no check runs
 * after the screen is torn down.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.lang.ref.WeakReference;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ALPTAA extends BaseActivity implements View.OnClickListener {

    /**
     * The first check is queued in onCreate. Every handled check that finds no access queues the next one, 50ms later.
     */
    private PermissionCheckHandler permissionHandler = new PermissionCheckHandler(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_permission_tip;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press is logged after the default handling has closed the screen.
        EventLogger.logEvent(this, "Auth_guide_applocker_back");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Settings open only when CommonUtil.isUsageAccessSupported returns true, but the
                // grant event is logged either way.
                if (CommonUtil.isUsageAccessSupported(this)) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back
                    // stack and the recents list, so leaving it returns here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                    // The tip text has the app name resource substituted in and is shown right
                    // after the settings page is launched.
                    PermissionTipHelper.getInstance().showTip(this, getResources().getString(R.string.permission_enable_guide_applock_tip, getResources().getString(org.litepal.R.string.app_name)));
                }
                EventLogger.logEvent(this, "Auth_guide_applocker_grant");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first check runs with no delay, so a permission that is already granted moves on to
        // ALKAA at once.
        scheduleCheck(0L);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventLogger.logEvent(this, "Auth_guide_applocker_show");
    }

    @Override
    public void release() {
        super.release();
        // Removes every queued check. This also ends the polling loop.
        permissionHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initViews() {
        CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.common_title);
        customTitleView.setTitle(getResources().getString(R.string.item_app_lock));
        customTitleView.findViewById(R.id.layout_back).setOnClickListener(new BackClickListener(this));
        TextView tv = (TextView) findViewById(R.id.tv_next);
        tv.setOnClickListener(this);
    }

    private void scheduleCheck(long delay) {
        // At most one check is queued at a time, and a call made while one is pending does
        // nothing, so onCreate and the handler cannot double the polling rate.
        if (!permissionHandler.hasMessages(0x3E8)) {
            permissionHandler.sendEmptyMessageDelayed(0x3E8, delay);
        }
    }

    // Polls until usage access has been granted, then opens the lock list.
    private static class PermissionCheckHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are pending; once it is
         * gone, handleMessage drops the message and polling stops.
         */
        private WeakReference<ALPTAA> activityRef;

        public PermissionCheckHandler(ALPTAA activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            ALPTAA activity = this.activityRef.get();
            if ((activity != null) && (message.what == 0x3E8)) {
                // On grant, ALKAA is opened with from_create_pwd so that it skips launching GULAA
                // and starts loading the list, the enabled event is posted through an
                // AppLockManager built on the application instance, app_lock_state is stored as
                // true, and this screen finishes.
                if (CommonUtil.hasUsageStatsPermission(activity)) {
                    EventLogger.logEvent(activity, "Auth_actual_usage_access_open");
                    Intent intent = new Intent(activity, ALKAA.class);
                    intent.putExtra("extra_from", "from_create_pwd");
                    activity.startActivity(intent);
                    new AppLockManager(MAPP.getInstance()).postEnabledLockEvent();
                    SharedPrefsManager.getInstance().putBoolean("app_lock_state", true);
                    // Returning here skips the reschedule below, which ends the loop.
                    activity.finish();
                    return;
                }
                // This runs only while access is missing. Polling continues until access is granted
                // or release removes the messages.
                activity.scheduleCheck(50L);
            }
        }
    }
}
