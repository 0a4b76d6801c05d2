/*
 * Hosts a two-page tabbed screen whose page 0 is an AppManagerFragment and page 1 an
 * ApkManagerFragment, switched through a ViewPager and a SlidingTabLayout. onCreate uses the
 * viewPager and tabLayout fields, so initViews must have found them before then. The activity
 * keeps both fragments in fields so it can forward new intents to the first page and permission
 * results to the second. It also lends its interstitial helper to the fragments, which cast their
 * context to this class to reach it.
 */
package com.dalvevan.cleaner.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.tabindicator.SlidingTabLayout;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AMAA extends com.dalvevan.cleaner.base.BaseActivity
        implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    /**
     * Kept as fields so onNewIntent and onRequestPermissionsResult can reach the pages; both
     * handlers null-check them in case they run before onCreate has built the pages.
     */
    private AppManagerFragment userAppsFragment;
    private ApkManagerFragment apkFragment;

    /**
     * Shows the interstitial only when the inherited context is an Activity. Otherwise nothing is
     * shown and onClosedListener is never called, so any work waiting on it, such as APK deletion,
     * does not run.
     */
    public void showInterstitialAd(final InterstitialManager.OnClosedListener onClosedListener) {
        if (context instanceof Activity) {
            InterstitialManager.showInterstitial((Activity) context, 0, false, onClosedListener);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to every view inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order the fragments are added fixes the page indexes: 0 is the user apps list and 1
        // is the APK list. onPageSelected relies on this order.
        fragments = new ArrayList<>();
        userAppsFragment = AppManagerFragment.newInstance();
        apkFragment = ApkManagerFragment.newInstance();
        fragments.add(userAppsFragment);
        fragments.add(apkFragment);
        viewPager.setAdapter(new AppManagerPagerAdapter(this, getSupportFragmentManager(), fragments));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the launching one.
        setIntent(intent);
        // Only an intent carrying the usage-access extra, arriving while that permission is now
        // held, restarts size calculation on the user apps page; any other intent is ignored here.
        if (intent.getBooleanExtra("com.polaris.supercleaner.extra.REQUEST_USAGE_ACCESS_PERMISSION", false)) {
            if (CommonUtil.hasUsageStatsPermission(this)) {
                if (userAppsFragment != null) {
                    userAppsFragment.startSizeCalculation();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 logs the second event, which matches the two pages.
        EventLogger.logEvent2(this, position == 0 ? "app_manager_user" : "app_manager_pre");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The APK page asks for the install permission through ActivityCompat on this activity, so
        // the result arrives here and must be passed on for that page to retry the install.
        if (apkFragment != null) {
            apkFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initViews() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.app_manager));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.indicator_tab);
        tabLayout.setCustomTabView(R.layout.layout_sliding_tab, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.white));
        tabLayout.setDistributeEvenly(true);
        // Page changes reach onPageSelected through the tab strip's listener, not through the
        // ViewPager directly.
        tabLayout.setOnPageChangeListener(this);
    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }
}
