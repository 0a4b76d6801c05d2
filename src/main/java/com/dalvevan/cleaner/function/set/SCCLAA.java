/*
 * Confirmation screen shown before the notification shortcut is turned off. Turn off cancels the
 * notification with id 1006, stores the setting as false, logs the event and then closes the
 * screen. Not now only closes it.
 */
package com.dalvevan.cleaner.function.set;

import android.content.Context;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SCCLAA extends BaseActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_notification_shortcut_close_alert;
    }

    @Override
    public void setupViews() {
        findViewById(R.id.tv_turn_off).setOnClickListener(this);
        findViewById(R.id.tv_not_now).setOnClickListener(this);
    }

    /**
     * The empty body ignores Back, so the screen can only be left through its two buttons.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_turn_off:
                ShortcutNotification shortcutNotification = new ShortcutNotification(this);
                shortcutNotification.getNotificationManager().cancel(1006);
                // TemperatureUnitDialogListener reads this same key, so after this it no longer
                // refreshes the notification.
                SharedPrefsManager.getInstance().putBoolean("pref_key_notification_shortcut", false);

                EventLogger.logEvent2(this, "notification_toggle_disabled");
            // The tv_turn_off case has no break and falls through to here, so both buttons end by
            // calling finish.
            case R.id.tv_not_now:
                finish();
                break;
            default:
                break;
        }
    }
}
