/*
 * Splash activity that starts background work and the shortcut notification, requests remote
 * config and then opens the main screen. One Handler carries the posted tasks: the action-bar
 * hide, the delayed system UI update on the container view, and navigation. Navigation runs from
 * the config callback or from a five-second fallback. onDestroy clears everything still pending,
 * and back presses are ignored.
 */
package com.dalvevan.cleaner.ui.startup;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.bigfile.scan.BigFileScanner;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.google.ads.AdsInitializer;
import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.service.LALSS;
import com.dalvevan.cleaner.uttt.AppInfoLoader;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DeviceInfoUtils;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.StartupHelper;
import com.dalvevan.cleaner.uttt.api.ApiClient;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SAA extends AppCompatActivity {
    View containerView;
    /**
     * Created with the activity on the main thread, so every posted task runs there;
     * ConfigCallback reaches it directly.
     */
    final Handler handler = new Handler();
    private final Runnable hideActionBarTask = new HideActionBarTask(this);
    private final Runnable uiVisibilityTask = new SplashUiVisibilityTask(this);
    /**
     * Package-private so ConfigCallback can cancel and repost it.
     */
    Runnable navigateTask = new SplashNavigateTask(this);

    private void fetchConfig() {
        final String uniqueId = DeviceInfoUtils.getUniqueId();
        final String manufacturer = DeviceInfoUtils.getManufacturer();
        final String model = DeviceInfoUtils.getModel();
        final String language = DeviceInfoUtils.getLanguage();
        final String androidVersion = DeviceInfoUtils.getAndroidVersion();
        final String simOperator = DeviceInfoUtils.getSimOperator(this);

        // The version name and code are written out by hand here and again in setVersionText; the
        // reply goes to ConfigCallback.
        ApiClient.getApi().getConfig(uniqueId, model, manufacturer, language, androidVersion, simOperator, "com.polaris.supercleaner", "1.3.5", 135).enqueue(new ConfigCallback(this));
    }

    void hideActionBar() {
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The system UI update waits 300 ms after the hide, and containerView must already be set
        // by onCreate when it runs.
        handler.postDelayed(uiVisibilityTask, 300);
    }

    void showAdsIfNeeded() {
        if (AdsInitializer.initialize(this, false)) {
            InterstitialManager.preload(this, 0, true);
            NativeAdManager.preloadNativeAd(this, 0);
        }
    }

    private void setVersionText() {
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("v 1.3.5");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the splash leaves with these animations; both navigation
        // paths end in finish.
        overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Picks one of two visibility values by API level; SplashUiVisibilityTask later sets its
        // own values on the container view.
        getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 4866 : 4354);
        CommonUtil.startAppProcessWorker();
        new AppInfoLoader().load(getApplicationContext(), null);
        SharedPrefsManager sharedPrefs = SharedPrefsManager.getInstance();
        // The shortcut notification shows unless the preference was turned off; a missing value
        // counts as on.
        if (sharedPrefs.getBoolean("pref_key_notification_shortcut", true)) {
            ShortcutNotification notificationUtil = new ShortcutNotification(this);
            notificationUtil.showShortcutNotification();
        }
        if (PermissionHelper.hasPermissions(this, PermissionGroups.storagePermissions)) {
            new BigFileScanner(null).start();
        }
        ACMMSS.start(this);
        LALSS.start(getApplicationContext());
        StartupHelper.init(this);
        NotificationCleaner.getInstance().refreshCount(this);
        // Must be found here because the hide task posted from onPostCreate reads it 300 ms later.
        containerView = findViewById(android.support.design.R.id.container);
        // Go on to the main screen even if the config request does not answer in time.
        handler.postDelayed(navigateTask, 5000L);
        setVersionText();
        // Sent last; its callback removes the five-second fallback and posts navigation at once.
        fetchConfig();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable and message, so no hide, visibility or
        // navigation task fires after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        // Hide the action bar right after the activity has been created.
        scheduleHideActionBar(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void scheduleHideActionBar(int millis) {
        handler.removeCallbacks(hideActionBarTask);
        handler.postDelayed(hideActionBarTask, millis);
    }

    /**
     * Leaving this empty ignores the back key while the splash shows.
     */
    @Override
    public void onBackPressed() {
    }
}
