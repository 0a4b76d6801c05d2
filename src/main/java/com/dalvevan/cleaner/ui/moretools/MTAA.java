/*
 * Shows a fixed panel of tool tiles and a native ad card. Each tile's click opens another screen
 * or starts the junk cleaner, then logs a named event. Boost, app lock and notification tiles pick
 * their target screen at click time from stored preferences, the SDK level or system state.
 * initViews inflates the ad layout into adCard and stores adView; onResume loads an ad into it and
 * onPause destroys it, so both need initViews to have run first.
 */
package com.dalvevan.cleaner.ui.moretools;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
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
import com.dalvevan.cleaner.fctn.notification.CNTAA;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.function.set.STAA;
import com.dalvevan.cleaner.fctn.wif.WifiScanActivity;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MTAA extends BaseActivity implements View.OnClickListener {


    /**
     * Container that the chosen native ad layout is inflated into; passed with adView to
     * NativeAdManager on every load.
     */
    private CardView adCard;
    /**
     * Template view found inside the inflated ad layout; it stays null until initViews runs, and
     * onPause and onResume call it directly.
     */
    private TemplateView adView;


    /**
     * Hands this activity, the ad template and its card to NativeAdManager; called on every
     * resume, so each return to the screen requests a new ad.
     */
    private void loadAd() {
        NativeAdManager.showNativeAd(this, 0, adView, adCard);
    }


    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its custom
     * font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Adds nothing beyond the superclass; layout and view setup come from the getLayoutId and
     * initViews overrides.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Dispatches on the clicked view's id; every case opens its target and then logs one event,
     * and an id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_boost:
                // Before Android O the target depends on how long ago the last boost was; on O and
                // later BSTAA is always opened.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // A missing timestamp defaults to 0, so elapsed time is the whole epoch time
                    // and MCAA opens. Last boost 60 s ago gives 60000 < 120000, which opens BSTAA;
                    // 180 s ago gives 180000, which opens MCAA.
                    long lastBoostTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1);
                    // Two-minute cool-down since the last boost
                    if (System.currentTimeMillis() - lastBoostTime < 120000L) {
                        openActivity(BSTAA.class);
                    } else {
                        openActivity(MCAA.class);
                    }
                } else {
                    openActivity(BSTAA.class);
                }
                EventLogger.logEvent2(this, "more_tools_boost");
                break;
            case R.id.fl_cpu:
                openActivity(CCSAA.class);
                EventLogger.logEvent2(this, "more_tools_cpu_cooler");
                break;
            case R.id.fl_junk:
                // Junk cleaning starts through CommonUtil with this activity rather than through
                // openActivity.
                CommonUtil.openJunkCleaner(this);
                EventLogger.logEvent2(this, "more_tools_junk_files");
                break;
            case R.id.fl_battery:
                openActivity(BSAA.class);
                EventLogger.logEvent2(this, "more_tools_battery_saver");
                break;
            case R.id.fl_app_manager:
                openActivity(AMAA.class);
                EventLogger.logEvent2(this, "more_tools_app_manager");
                break;
            case R.id.fl_app_lock:
                // ALKAA opens only when the stored flag is true and usage stats permission is
                // granted; otherwise ALPAA opens. The && skips the permission check when the flag
                // is false.
                boolean appLocked = SharedPrefsManager.getInstance().getBoolean("app_lock_state", false);
                openActivity((appLocked && CommonUtil.hasUsageStatsPermission(this)) ? ALKAA.class : ALPAA.class);
                EventLogger.logEvent2(this, "more_tools_app_lock");
                break;
            case R.id.fl_big_files:
                openActivity(SPMAA.class);
                // From here the events are logged with the context field inherited from
                // BaseActivity instead of this.
                EventLogger.logEvent2(context, "more_tools_big_files");
                break;
            case R.id.fl_notification:
                // CNTAA opens when the notification listener is enabled; otherwise NTCSAA opens.
                if (NotificationCleaner.getInstance().isListenerEnabled(this)) {
                    openActivity(CNTAA.class);
                } else {
                    openActivity(NTCSAA.class);
                }
                EventLogger.logEvent2(context, "more_tools_notification_cleaner");
                break;
            case R.id.fl_clipboard:
                openActivity(CBMAA.class);
                EventLogger.logEvent2(context, "more_tools_clipboard_manager");
                break;
            case R.id.fl_wifi:
                openActivity(WifiScanActivity.class);
                EventLogger.logEvent2(context, "more_tools_wifi_security");
                break;
            case R.id.fl_device_info:
                openActivity(DVIAA.class);
                EventLogger.logEvent2(context, "more_tools_device_info");
                break;
            case R.id.fl_settings:
                openActivity(STAA.class);
                EventLogger.logEvent2(context, "more_tools_settings");
                break;
            case R.id.fl_duplicate_photos:
                openActivity(NSMPAA.class);
                EventLogger.logEvent2(context, "more_tools_duplicate_photos");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_tools;
    }

    /**
     * Inflates one of three ad layouts and registers this activity as the click listener for every
     * tile.
     */
    @Override
    public void initViews() {
        adCard = (CardView) findViewById(R.id.ad_card);
        final View adItem;
        // Type 1 uses the small layout and type 2 uses medium_2. Type 0 and any other value fall
        // back to the medium layout.
        switch (AdLayoutConfig.getAdLayoutType()) {
            case 0:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
                break;
            case 1:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_small, adCard, true);
                break;
            case 2:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium_2, adCard, true);
                break;
            default:
                adItem = LayoutInflater.from(context).inflate(R.layout.layout_native_ad_medium, adCard, true);
                break;
        }

        // With attachToRoot set to true, inflate returns adCard itself, so this searches the whole
        // card for the template.
        adView = adItem.findViewById(R.id.native_ad_template);
        // Thirteen tiles are registered, and each has a matching case in onClick; a new tile needs
        // both a line here and a case there.
        findViewById(R.id.fl_battery).setOnClickListener(this);
        findViewById(R.id.fl_boost).setOnClickListener(this);
        findViewById(R.id.fl_cpu).setOnClickListener(this);
        findViewById(R.id.fl_junk).setOnClickListener(this);
        findViewById(R.id.fl_app_lock).setOnClickListener(this);
        findViewById(R.id.fl_app_manager).setOnClickListener(this);
        findViewById(R.id.fl_big_files).setOnClickListener(this);
        findViewById(R.id.fl_notification).setOnClickListener(this);
        findViewById(R.id.fl_clipboard).setOnClickListener(this);
        findViewById(R.id.fl_wifi).setOnClickListener(this);
        findViewById(R.id.fl_device_info).setOnClickListener(this);
        findViewById(R.id.fl_settings).setOnClickListener(this);
        findViewById(R.id.fl_duplicate_photos).setOnClickListener(this);
    }

    /**
     * The ad is destroyed before the superclass pauses; the next onResume loads a new one.
     */
    @Override
    public void onPause() {
        adView.destroyNativeAd();
        super.onPause();
    }

    /**
     * The superclass resumes first, then a new ad loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAd();
    }
}
