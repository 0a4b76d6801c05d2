/*
 * Settings screen for the app lock: relock timing, pattern-line visibility and password reset.
 * initViews copies the stored values from AppLockManager into the switch and the two radio
 * buttons. A row click in onClick writes the new choice back through AppLockManager's static
 * setters. Each relock row click sets both radio buttons, which keeps them mutually exclusive by
 * hand.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ALKSAA extends BaseActivity implements View.OnClickListener{

    private SwitchCompat patternSwitch;
    private View patternRow;
    private RadioButton screenOffRadio;
    private RadioButton appClosedRadio;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_app_closed:
                // Both relock rows store the choice and then call unlockAllInBackground on a new
                // AppLockManager; this row logs its event before that call, the screen-off row
                // after it.
                screenOffRadio.setChecked(false);
                appClosedRadio.setChecked(true);
                EventLogger.logEvent(this, "relock_after_app_closed");
                AppLockManager.setRelockType(this, LockTrigger.AFTER_APP_CLOSED);
                AppLockManager manager = new AppLockManager(this);
                manager.unlockAllInBackground();
                break;
            case R.id.rl_pattern:
                // The row takes the click, not the switch, so the switch is flipped by hand and
                // its new state is saved as the pattern-line setting.
                patternSwitch.setChecked(!patternSwitch.isChecked());
                AppLockManager.setPatternLineVisible(this, patternSwitch.isChecked());
                break;
            case R.id.rl_screen_off:
                screenOffRadio.setChecked(true);
                appClosedRadio.setChecked(false);
                AppLockManager.setRelockType(this, LockTrigger.AFTER_SCREEN_OFF);
                manager = new AppLockManager(this);
                manager.unlockAllInBackground();
                EventLogger.logEvent(this, "relock_after_screen_off");
                break;
            case R.id.tv_reset_pwd:
                Intent intent = new Intent(ALKSAA.this, GPCAA.class);
                intent.putExtra("extra_reset", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume rather than once in initViews, so a lock mode changed
        // elsewhere shows on return; PINS_CODE hides the pattern row.
        if (AppLockManager.getLockType(this) == LockMode.GESTURE) {
            patternRow.setVisibility(View.VISIBLE);
        } else {
            patternRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        Toolbar toolbarV = (Toolbar) this.findViewById(R.id.toolbar);
        toolbarV.setTitle(R.string.settings);
        this.setSupportActionBar(toolbarV);
        toolbarV.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbarV.setNavigationOnClickListener(new BackClickListener());

        findViewById(R.id.tv_reset_pwd).setOnClickListener(this);

        patternSwitch = (SwitchCompat) findViewById(R.id.switch_pattern);
        patternSwitch.setChecked(AppLockManager.isPatternLineVisible(this));
        patternRow = findViewById(R.id.rl_pattern);
        patternRow.setOnClickListener(this);

        screenOffRadio = (RadioButton) findViewById(R.id.rb_screen_off);
        appClosedRadio = (RadioButton) findViewById(R.id.rb_app_closed);


        // If the stored relock type matches neither value, both radio buttons keep their layout
        // defaults.
        if (AppLockManager.getRelockType(this) == LockTrigger.AFTER_SCREEN_OFF) {
            screenOffRadio.setChecked(true);
            appClosedRadio.setChecked(false);
        } else if (AppLockManager.getRelockType(this) == LockTrigger.AFTER_APP_CLOSED) {
            screenOffRadio.setChecked(false);
            appClosedRadio.setChecked(true);
        }

        findViewById(R.id.rl_screen_off).setOnClickListener(this);
        findViewById(R.id.rl_app_closed).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_setting;
    }

    /**
     * Closes the settings screen when the toolbar's back arrow is tapped.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ALKSAA.this.finish();
        }
    }
}
