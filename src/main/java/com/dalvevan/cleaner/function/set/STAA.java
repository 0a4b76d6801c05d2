/*
 * Settings activity that hosts a SettingsFragment and continues the battery-improve setup when the
 * user returns from a permission screen. For request code 2, it refreshes the switch once usage
 * access is present. For 1000, if overlay permission is granted, it refreshes the switch, or asks
 * for usage access if that is still missing, so the two permissions are collected one after the
 * other.
 */
package com.dalvevan.cleaner.function.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.fctn.btr.improve.battery.UsageAccessHelper;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class STAA extends BaseActivity {

    /**
     * Created in onCreate and kept so activity results can be passed to it.
     */
    private SettingsFragment contentFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; the permission state is checked directly instead.
        if (requestCode == 2 &&
                UsageAccessHelper.hasUsageAccess(getApplicationContext())) {
            if (contentFragment != null) {
                contentFragment.refreshBatteryImprovedSwitch();
            }
        } else if (requestCode == 1000 &&
                FloatWindowGuide.canDrawOverlays(getApplicationContext())) {
            if (UsageAccessHelper.hasUsageAccess(getApplicationContext())) {
                contentFragment.refreshBatteryImprovedSwitch();
            } else {
                // Usage access is the second permission FeaturePreferenceChangeListener needs
                // after overlay permission is granted.
                UsageAccessHelper.requestUsageAccessIfNeeded(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentFragment = new SettingsFragment();
        // The fragment replaces whatever is in R.id.contents, and the transaction is committed
        // asynchronously.
        getFragmentManager().beginTransaction().replace(R.id.contents,
                contentFragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void setupViews() {
        CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.common_title);
        customTitleView.setTitle(getResources().getString(R.string.settings));
    }
}
