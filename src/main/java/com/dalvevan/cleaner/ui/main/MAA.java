/*
 * Runs the home screen, which has a grid of tool tiles, a side drawer and an arc gauge for
 * storage, RAM, CPU temperature and an overall score. Each tile or drawer item opens another
 * screen or dialog and logs a named event. onCreate registers with EventBus and adds home
 * shortcuts once. It may also show a phone-permission dialog and one-time guide screens, each
 * gated by times and flags stored in SharedPrefsManager. initViews wires the listeners and sizes
 * the gauge. Each onResume recomputes the gauge with animation, refreshes the notification
 * shortcut and schedules message 1 on the handler, which onPause and release cancel.
 */
package com.dalvevan.cleaner.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.adv.col.CCSAA;
import com.dalvevan.cleaner.fctn.adv.speedup.GMBSTAA;
import com.dalvevan.cleaner.fctn.adv.duplicate.NSMPAA;
import com.dalvevan.cleaner.function.advanced.cleanup.SPMAA;
import com.dalvevan.cleaner.applock.ALKAA;
import com.dalvevan.cleaner.applock.ALKGAA;
import com.dalvevan.cleaner.applock.ALPAA;
import com.dalvevan.cleaner.appmanager.AMAA;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.fctn.btr.improve.battery.UsageAccessHelper;
import com.dalvevan.cleaner.function.battery.save.BSAA;
import com.dalvevan.cleaner.fctn.call.pref.CallResultPrefs;
import com.dalvevan.cleaner.fctn.clipboard.CBMAA;
import com.dalvevan.cleaner.fctn.dev.DVIAA;
import com.dalvevan.cleaner.fctn.invite.InviteActivity;
import com.dalvevan.cleaner.fctn.more.MAPPAA;
import com.dalvevan.cleaner.fctn.notification.CNTAA;
import com.dalvevan.cleaner.fctn.notification.NTCSAA;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.function.set.STAA;
import com.dalvevan.cleaner.fctn.wif.WifiScanActivity;
import com.dalvevan.cleaner.google.ads.AdsInitializer;
import com.dalvevan.cleaner.google.ads.InterstitialManager;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.ui.main.dialog.DialogListener;
import com.dalvevan.cleaner.ui.main.dialog.DialogPresenter;
import com.dalvevan.cleaner.ui.moretools.MTLAA;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.ClearUtils;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventBusHelper;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.dalvevan.cleaner.uttt.temperature.Temperature;
import com.dalvevan.cleaner.uttt.temperature.TemperatureLevel;
import com.dalvevan.cleaner.uttt.junk.JunkCleaner;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.model.MemoryUsage;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ToastUtils;

import devlight.io.library.ArcProgressStackView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MAA extends BaseActivity implements View.OnClickListener, HeaderFooterAdapter.OnItemClickListener<DrawerItem>,
        DialogListener, PermissionHelper.PermissionResultCallback {

    /**
     * Wraps the incoming context with CalligraphyContextWrapper before the superclass stores it,
     * so the Calligraphy library can apply its fonts to views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private ImageView topImage, menuButton;
    private TextView dayText;
    private ImageView moreButton;
    private DrawerLayout drawerLayout;
    private MainDrawerAdapter adapter;
    private String title = "";
    private TextView memUsedPercentText;
    private TextView junkHintText;

    private ArcProgressStackView arcProgressView;

    private DialogPresenter presenter;
    private List<DrawerItem> sidebarItems = new ArrayList<DrawerItem>();
    private JunkCleaner loadTask;
    private ShortcutNotification notificationShortcut = null;
    /**
     * Receives message 1 ten seconds after each onResume; onPause and release clear its pending
     * messages, so nothing is delivered while the activity is paused or torn down.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new RefreshHandler(this);
    /**
     * Last CPU temperature read by refreshArcProgress and handed to CCSAA when the CPU tile is
     * tapped; it stays 0 until the first refresh and is 0 or below when no reading is available.
     */
    private int cpuTemp = 0;

    /**
     * Handles results for request codes 2, 1000 and 1992; any other code does nothing after the
     * superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 2 turns the battery feature on only if usage access and overlay permission are both
        // granted on return.
        if (requestCode == 2) {
            if (UsageAccessHelper.hasUsageAccess(getApplicationContext()) && FloatWindowGuide.canDrawOverlays(getApplicationContext())) {
                BatteryImproveManager.getInstance(getApplicationContext()).setEnabledFromLocal(true);
            }
        } else if (requestCode == 1000) {
            // Code 1000 returns from overlay settings. With overlay granted, the feature is
            // enabled if usage access already exists, otherwise the usage-access request is
            // chained next. If overlay is still denied, nothing happens.
            if (FloatWindowGuide.canDrawOverlays(getApplicationContext())) {
                if (UsageAccessHelper.hasUsageAccess(getApplicationContext())) {
                    BatteryImproveManager.getInstance(getApplicationContext()).setEnabledFromLocal(true);
                } else {
                    UsageAccessHelper.requestUsageAccessIfNeeded(this);
                }
            }
        } else if (requestCode == 1992) {
            // Code 1992 only logs whether the phone permissions are now held and stores nothing.
            if (PermissionHelper.hasPermissions(this, PermissionGroups.phonePermissions)) {
                EventLogger.logEvent(context, "Auth_actual_phone_calls_open");
            } else {
                EventLogger.logEvent(context, "Auth_actual_phone_calls_refuse");
            }
        }
    }

    /**
     * An open drawer is closed first. Otherwise leaving takes two presses: the first arms
     * backPressedOnce and shows a toast.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // A second press within the 1500 ms before ResetFlagRunnable runs may show the rate
            // dialog instead. The activity finishes only when showRateDialog reports that no
            // dialog was shown.
            if (backPressedOnce) {
                boolean rateShown = CommonUtil.showRateDialog(context, null, false);
                if (!rateShown) {
                    super.onBackPressed();
                }
            } else {
                backPressedOnce = true;
                ToastUtils.show(context, getString(R.string.click_back_again));
                new Handler().postDelayed(new ResetFlagRunnable(this), 1500);
            }
        }
    }

    /**
     * Set by the first back press and read by onBackPressed to choose between the toast and
     * leaving.
     */
    boolean backPressedOnce = false;

    /**
     * Each tile opens its screen and logs its own event. iv_menu toggles the drawer, and fl_more
     * and iv_more both lead to MTLAA with the same event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_junk:
                CommonUtil.openJunkCleaner(this);
                EventLogger.logEvent(this, "main_junk_files");
                break;
            case R.id.fl_boost:
                // Below Android O, BSTAA opens if last_boost_time is under two minutes ago,
                // otherwise MCAA opens. For example, a boost 90 s ago gives BSTAA and one 3 min
                // ago gives MCAA. From O on, BSTAA always opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    long lastBoostTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1);
                    if (System.currentTimeMillis() - lastBoostTime < DateUtils.MINUTE_IN_MILLIS * 2) {
                        openActivity(BSTAA.class);
                    } else {
                        openActivity(MCAA.class);
                    }
                } else {
                    openActivity(BSTAA.class);
                }
                EventLogger.logEvent(this, "main_boost");
                break;

            case R.id.fl_cpu:
                // Passes the temperature cached by the latest refreshArcProgress, which is 0 if no
                // refresh has run yet.
                CCSAA.start(this, cpuTemp);
                EventLogger.logEvent(this, "main_cpu_cooler");
                break;

            // 大文件管理
            case R.id.fl_big_files:
                openActivity(SPMAA.class);
                EventLogger.logEvent(this, "main_big_files");
                break;

            // 重复照片
            case R.id.fl_duplicate_photos:
                openActivity(NSMPAA.class);
                EventLogger.logEvent(this, "main_duplicates");
                break;

            // 游戏加速界面
            case R.id.fl_game_boost:
                openActivity(GMBSTAA.class);
                EventLogger.logEvent(this, "main_game_boost");
                break;

            // Battery Saver
            case R.id.fl_battery:
                openActivity(BSAA.class);
                EventLogger.logEvent(this, "main_battery_saver");
                break;

            // App Manager
            case R.id.fl_app_manager:
                openActivity(AMAA.class);
                EventLogger.logEvent(this, "main_app_manager");
                break;

            // App Lock
            case R.id.fl_app_lock:
                // ALKAA opens only when app lock is switched on and usage-stats permission is
                // held; if either is absent, ALPAA opens. onItemClick applies the same rule to the
                // drawer entry.
                if (SharedPrefsManager.getInstance().getBoolean("app_lock_state", false) && CommonUtil.hasUsageStatsPermission(this)) {
                    openActivity(ALKAA.class);
                } else {
                    openActivity(ALPAA.class);
                }
                EventLogger.logEvent(this, "main_app_lock");
                break;

            // More
            case R.id.fl_more:
                openActivity(MTLAA.class);
                EventLogger.logEvent(this, "main_more_tools");
                break;

            case R.id.iv_menu:
                EventLogger.logEvent(context, "main_left");
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.iv_more:
                openActivity(MTLAA.class);
                EventLogger.logEvent(this, "main_more_tools");
                break;
            default:
                break;
        }
    }

    /**
     * An interstitial and a native ad are preloaded only when AdsInitializer.initialize reports
     * success; otherwise no ad work happens here.
     */
    private void initAds() {
        if(AdsInitializer.initialize(this, false)) {
            InterstitialManager.preload(this, 0, true);
            NativeAdManager.preloadNativeAd(this, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with EventBus.getDefault().unregister(this) in release().
        EventBus.getDefault().register(this);
        presenter = new DialogPresenter(this);
        presenter.hide(this);
        presenter.show(this);

        EventBusHelper.init(this);

        // Add the game boost and boost shortcuts once, if they are missing
        if (!SharedPrefsManager.getInstance().getBoolean("game_boost_shortcut_added", false) && !ClearUtils.hasGameBoostShortcut(context)) {
            // The flag is written right after adding, so a later removal of the shortcut never
            // brings it back. The existence check also skips adding when a shortcut is already
            // there.
            ClearUtils.addGameBoostShortcut(context);
            SharedPrefsManager.getInstance().putBoolean("game_boost_shortcut_added", true);
        }

        // Applies the same once-only rule to the boost shortcut, using its own flag.
        if (!SharedPrefsManager.getInstance().getBoolean("boost_shortcut_added", false) && !ClearUtils.hasBoostShortcut(context)) {
            ClearUtils.addBoostShortcut(context);
            SharedPrefsManager.getInstance().putBoolean("boost_shortcut_added", true);
        }

        // The permission dialog and both guide checks run on every create, but stored times and
        // flags keep each of them from repeating on every launch.
        requestCallPermission();

        // Either guide may start another activity on top of this one while onCreate is still
        // running.
        showNotificationGuide();
        showAppLockGuide();
        trackAppOpen();
        FloatWindowGuide.getInstance(getApplicationContext()).showGuideDialog(this);
        initAds();
    }

    /**
     * Delivered on the main thread, so touching the view here is allowed. A holder with value
     * false hides the junk hint; true or null leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleHolder holder) {
        if (holder != null && !holder.getValue()) {
            hideJunkHint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending message and callback, including the delayed message 1 from onResume,
        // so it cannot fire while paused; onResume schedules it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionHelper with this activity as the
        // PermissionResultCallback.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1002 is logged; grants for other codes need no action here.
        if (requestCode == 1002) {
            EventLogger.logEvent(context, "Auth_actual_phone_calls_open");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For 1002, a permanent denial of the phone permissions is remembered in a preference and
        // a refusal event is logged. For 1003, phone and contacts are checked separately, each
        // setting its own flag, with no event. These flags are only ever set to true here.
        if (requestCode == 1002) {
            // 表明权限被永久拒绝
            if (PermissionHelper.isPermissionPermanentlyDenied(this, Arrays.asList(PermissionGroups.phonePermissions))) {
                SharedPrefsManager.getInstance().putBoolean("boolean_phone_perm_permanently_denied", true);
            }
            EventLogger.logEvent(context, "Auth_actual_phone_calls_refuse");
        } else if (requestCode == 1003) {
            // 表明权限被永久拒绝
            if (PermissionHelper.isPermissionPermanentlyDenied(this, Arrays.asList(PermissionGroups.phonePermissions))) {
                SharedPrefsManager.getInstance().putBoolean("boolean_phone_perm_permanently_denied", true);
            }

            if (PermissionHelper.isPermissionPermanentlyDenied(this, Arrays.asList(PermissionGroups.contactsPermissions))) {
                SharedPrefsManager.getInstance().putBoolean("boolean_contact_perm_permanently_denied", true);
            }
        }
    }

    /**
     * 在从后台切换回前台的时候也会重新刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        setAppTitle();
        checkCurrentHour();
        // Redraws the gauge with animation using fresh storage, memory and temperature readings,
        // which also updates cpuTemp.
        refreshArcProgress(true);
        setupNotificationShortcut();
        // Schedules message 1 ten seconds out. Because onPause clears the queue, it only arrives
        // if the activity stays resumed that long.
        handler.sendEmptyMessageDelayed(1, 10000L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes the support library's saved fragment state, so fragments are not restored from
        // this bundle when the activity is recreated.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    /**
     * The null checks let teardown run even if the presenter or task was never created, and
     * unregistering here pairs with the register in onCreate.
     */
    @Override
    public void release() {
        super.release();
        if (presenter != null) {
            presenter.dismiss();
        }

        if (sidebarItems != null && !sidebarItems.isEmpty()) {
            sidebarItems.clear();
        }

        handler.removeCallbacksAndMessages(null);

        if (loadTask != null) {
            loadTask.release();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * INVISIBLE rather than GONE keeps the hint's space in the layout. The null check covers an
     * event that arrives before initViews has found the view.
     */
    private void hideJunkHint() {
        if(junkHintText != null) {
            junkHintText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds the drawer header views inside main_drawer and the rest in the activity layout.
     * Registers this activity as click listener for the menu button, the more button and all ten
     * tiles, fills the drawer list and sizes the gauge.
     */
    @Override
    public void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.draw_layout);
        View layout = findViewById(R.id.main_drawer);
        topImage = (ImageView) layout.findViewById(R.id.iv_top);
        dayText = (TextView) layout.findViewById(R.id.tv_day);

        menuButton = (ImageView) findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        List<DrawerItem> items = DrawerItem.buildItems(this);
        // Clearing before adding keeps the drawer free of duplicate entries if initViews runs more
        // than once.
        sidebarItems.clear();
        sidebarItems.addAll(items);

        adapter = new MainDrawerAdapter(this);
        adapter.setItems(sidebarItems);
        adapter.setOnItemClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.fl_junk).setOnClickListener(this);
        findViewById(R.id.fl_boost).setOnClickListener(this);
        findViewById(R.id.fl_cpu).setOnClickListener(this);
        findViewById(R.id.fl_big_files).setOnClickListener(this);
        findViewById(R.id.fl_duplicate_photos).setOnClickListener(this);
        findViewById(R.id.fl_game_boost).setOnClickListener(this);
        findViewById(R.id.fl_battery).setOnClickListener(this);
        findViewById(R.id.fl_app_manager).setOnClickListener(this);
        findViewById(R.id.fl_app_lock).setOnClickListener(this);
        findViewById(R.id.fl_more).setOnClickListener(this);

        memUsedPercentText = (TextView) findViewById(R.id.tv_mem_used_percent);
        junkHintText = (TextView) findViewById(R.id.tv_junk_used_hint);

        arcProgressView = (ArcProgressStackView) findViewById(R.id.arcProgressStackView);
        arcProgressView.setInterpolator(new BounceInterpolator());
        int width = DensityUtils.getScreenWidth(MAPP.getInstance());
        int height = DensityUtils.getScreenHeight(MAPP.getInstance());
        // The gauge is a square whose side is 5/7 of the shorter screen edge. For example, on
        // 1080x1920 the side is 1080*5/7 = 771 px after integer division.
        int arcHeight = width < height ? (width * 5 / 7) : (height * 5 / 7);
        ViewGroup.LayoutParams params = arcProgressView.getLayoutParams();
        params.width = arcHeight;
        params.height = arcHeight;

        arcProgressView.setLayoutParams(params);
    }

    /**
     * Shows the app name in the drawer header
     */
    private void setAppTitle() {
        dayText.setText(R.string.app_name);
    }

    /**
     * 从左滑栏点击条目后触发此触摸回调
     *
     * @param item
     */
    @Override
    public void onItemClick(int position, DrawerItem item) {
        // The drawer is closed before any item is handled. Most types then open a screen and log a
        // sidebar event; FEEDBACK and RATE_US show dialogs through CommonUtil instead.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        switch (item.getType()) {
            //大文件管理
            case BIG_FILES:
                openActivity(SPMAA.class);
                EventLogger.logEvent(context, "sidebar_big_files");
                break;
            case DUPLICATE_PHOTOS:
                openActivity(NSMPAA.class);
                EventLogger.logEvent(context, "sidebar_duplicate_photos");
                break;
            case BATTERY_SAVER:
                openActivity(BSAA.class);
                EventLogger.logEvent(context, "sidebar_battery_saver");
                break;
            case APP_LOCKER:
                if (SharedPrefsManager.getInstance().getBoolean("app_lock_state", false) && CommonUtil.hasUsageStatsPermission(this)) {
                    openActivity(ALKAA.class);
                } else {
                    openActivity(ALPAA.class);
                }
                EventLogger.logEvent(this, "sidebar_app_lock");
                break;
            case NOTIFICATION_CLEANER:
                // Opens CNTAA when the notification listener is enabled, otherwise NTCSAA, the
                // same screen the notification guide in onCreate opens.
                if (NotificationCleaner.getInstance().isListenerEnabled(this)){
                    openActivity(CNTAA.class);
                } else {
                    openActivity(NTCSAA.class);
                }
                EventLogger.logEvent(context, "sidebar_notification_cleaner");
                break;
            case CLIPBOARD_MANAGER:
                openActivity(CBMAA.class);
                EventLogger.logEvent(context, "sidebar_clipboard_manager");
                break;
            case WIFI_SECURITY:
                openActivity(WifiScanActivity.class);
                EventLogger.logEvent(context, "sidebar_wifi_security");
                break;
            case DEVICE_INFO:
                openActivity(DVIAA.class);
                EventLogger.logEvent(context, "sidebar_device_info");
                break;
            case SETTING:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                openActivity(STAA.class);
                EventLogger.logEvent(context, "sidebar_settings");
                break;
            case MORE_APPS:
                MAPPAA.start(this);
                EventLogger.logEvent(context, "sidebar_more_apps");
                break;
            case SHARE:
                InviteActivity.start(this);
                EventLogger.logEvent(context, "sidebar_share");
                break;
            case FEEDBACK:
                openFeedback();
                EventLogger.logEvent(context, "sidebar_feedback");
                break;
            // Unlike the back-press path, this asks showRateDialog with true as its last argument.
            case RATE_US:
                openRateUs();
                EventLogger.logEvent(context, "sidebar_rateus");
                break;
            default:
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private void openRateUs() {
        CommonUtil.showRateDialog(this, null, true);
    }

    private void openFeedback() {
        CommonUtil.showFeedbackDialog(this, 0);
    }

    /**
     * Builds the gauge rings from current readings: storage, RAM, CPU temperature when available,
     * and an overall ring. anim true gives a 2000 ms animation and false draws at 0 ms. Each ring
     * above 80 percent turns red and above 60 turns orange, and those hits are counted to colour
     * the overall ring.
     */
    void refreshArcProgress(boolean anim) {
        if (anim) {
            arcProgressView.setAnimationDuration(2000);
        } else {
            arcProgressView.setAnimationDuration(0);
        }

        MemoryUsage internalStorage = FileSizeFormatter.getInternalStorage();
        long freeSize = 0;
        long totalSize = 0;
        // When internal storage figures exist they are summed with the external ones; otherwise
        // external alone is used. For example, 20 GB free of 64 internal plus 4 free of 16
        // external gives 24 free of 80 total.
        if (internalStorage != null) {
            MemoryUsage externalStorage = FileSizeFormatter.getExternalStorage(this);
            freeSize = internalStorage.free + externalStorage.free;
            totalSize = internalStorage.total + externalStorage.total;
        } else {
            MemoryUsage externalStorage = FileSizeFormatter.getExternalStorage(this);
            freeSize = externalStorage.free;
            totalSize = externalStorage.total;
        }
        long usedSize = totalSize - freeSize;
        String storagePercentString = FileSizeFormatter.formatSize(usedSize) + "/" + FileSizeFormatter.formatSize(totalSize);
        // The percent truncates toward zero: 59 GB used of 80 gives 73.75, shown as 73.
        int storagePercent = (int) ((double)usedSize / totalSize * 100);
        int statusLevelRed = 0;
        int statusLevelOrange = 0;

        int storageColor = getResources().getColor(R.color.color_arc_progress);
        if (storagePercent > 80) {
            storageColor = getResources().getColor(R.color.main_red);
            statusLevelRed ++;
        } else if (storagePercent > 60) {
            storageColor = getResources().getColor(R.color.main_orange);
            statusLevelOrange ++;
        }

        long totalMem = AppUtil.getTotalMemory(this);
        long availMem = CommonUtil.estimateAvailableMemory(this);
        long usedMem = totalMem - availMem;
        // keep the shown memory usage at 5% or more
        double memPercentRatio = (double) usedMem / totalMem;
        // The ratio is raised to the floor and usedMem is recomputed from it, so the text and the
        // ring agree. For example, with 4 GB total the gauge then shows 0.2 GB used and 5 percent.
        if (memPercentRatio < 0.05) {
            memPercentRatio = 0.05;
            usedMem = (long) (totalMem * memPercentRatio);
        }
        String memPercentString = FileSizeFormatter.formatSize(usedMem) + "/" + FileSizeFormatter.formatSize(totalMem);
        int memPercent = (int) (100 * memPercentRatio);
        int memColor = getResources().getColor(R.color.color_arc_progress);
        if (memPercent > 80) {
            memColor = getResources().getColor(R.color.main_red);
            statusLevelRed ++;
        } else if (memPercent > 60) {
            memColor = getResources().getColor(R.color.main_orange);
            statusLevelOrange ++;
        }

        // Stored in the field for the CPU tile; a value of 0 or below means no reading, which
        // leaves out the CPU ring.
        cpuTemp = CpuCoolerHelper.getCpuTemperature();
        int cpuPercent = 0;
        int cpuColor = getResources().getColor(R.color.color_arc_progress);
        String cpuPercentString = "";
        if(cpuTemp > 0) {
            // The label uses the temperature in the unit of the Temperature returned by
            // createTemperature. The ring value and the overall score use the value after
            // toCelsius.
            Temperature t = CommonUtil.createTemperature(this, cpuTemp);
            cpuPercentString = String.valueOf((int) t.getValue()) + t.getUnit().getSymbol();

            t.toCelsius();
            cpuPercent = (int) t.getValue();
            TemperatureLevel level = TemperatureLevel.fromTemperature(t);
            // NORMAL keeps the default colour, HIGHTEMP is orange, and every other level is red.
            switch (level) {
                case NORMAL:
                    break;
                case HIGHTEMP:
                    cpuColor = getResources().getColor(R.color.main_orange);
                    statusLevelOrange ++;
                    break;
                default:
                    cpuColor = getResources().getColor(R.color.main_red);
                    statusLevelRed ++;
                    break;
            }
        } else {
            // No temperature reading: use a random value for the overall score
            cpuPercent = CommonUtil.randomInRange(35, 45);
        }

        // Integer average of the three percents; for example, 75, 5 and 40 give 40.
        int generalStatusPercent = (storagePercent + memPercent + cpuPercent) / 3;
        int generalStatusColor = getResources().getColor(R.color.color_arc_progress);
        if (generalStatusPercent > 80) {
            generalStatusColor = getResources().getColor(R.color.main_red);
        } else if (generalStatusPercent > 60) {
            generalStatusColor = getResources().getColor(R.color.main_orange);
        }

        // The per-ring counts override the average's colour once they reach a threshold: two red
        // rings give red, and one red or two orange give orange. For example, storage 85 (red),
        // RAM 30 and CPU 40 average 51, which alone keeps the default colour, but the single red
        // count turns it orange.
        if (statusLevelRed >= 2) {
            generalStatusColor = getResources().getColor(R.color.main_red);
        } else if (statusLevelRed >= 1 || statusLevelOrange >= 2) {
            generalStatusColor = getResources().getColor(R.color.main_orange);
        }

        String storageTitleText = getString(R.string.storage) + " - " + storagePercentString;
        String memTitleText = getString(R.string.ram) + " - " + memPercentString;
        String cpuTitleText = getString(R.string.cpu) + " - " + cpuPercentString;
        String generalTitleText = getString(R.string.overall);

        this.getResources().getStringArray(R.array.arc_progress_color);
        // bgColors supplies one background per ring by fixed index: 0 storage, 1 RAM, 2 CPU, 3
        // overall. The array needs at least four entries, and each must be a string
        // Color.parseColor accepts, or it throws.
        String[] bgColors = this.getResources().getStringArray(R.array.arc_progress_bg_color);
        ArrayList<ArcProgressStackView.Model> models = new ArrayList<>();
        models.add(new ArcProgressStackView.Model(storageTitleText, storagePercent, Color.parseColor(bgColors[0]), storageColor));
        models.add(new ArcProgressStackView.Model(memTitleText, memPercent, Color.parseColor(bgColors[1]), memColor));
        // The gauge has four rings when there is a temperature reading and three when there is
        // not.
        if (cpuTemp > 0) {
            models.add(new ArcProgressStackView.Model(cpuTitleText, cpuPercent, Color.parseColor(bgColors[2]), cpuColor));
        }
        models.add(new ArcProgressStackView.Model(generalTitleText, generalStatusPercent, Color.parseColor(bgColors[3]), generalStatusColor));

        arcProgressView.setModels(models);
        arcProgressView.animateProgress();
    }

    private void requestCallPermission() {
        // The dialog appears only when call results are enabled, the phone permissions are not all
        // held and at least two days have passed since phone_perm_request_time. With no stored
        // time, the default 0 lets the first check pass.
        if (CallResultPrefs.isCallResultEnabled(this)) {
            // Prompt dialog
            if (!PermissionHelper.hasPermissions(this, PermissionGroups.phonePermissions) && (System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("phone_perm_request_time", 0L)) >= 2 * DateUtils.DAY_IN_MILLIS) {
                // A one-element array is handed to both the OK listener and the dismiss listener,
                // so both see one shared, mutable flag.
                final boolean[] dialogOkClicked = new boolean[1];
                AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle(R.string.permission_request)
                                .setMessage(R.string.call_permission_needed)
                                .setPositiveButton(R.string.btn_ok, new AuthDialogOkListener(this, dialogOkClicked))
                                .create();
                dialog.setOnDismissListener(new AuthDialogDismissListener(this, dialogOkClicked));
                dialog.show();

                // The time is stored when the dialog is shown, not when it is answered, so the
                // two-day wait starts even if the dialog is dismissed.
                SharedPrefsManager.getInstance().putLong("phone_perm_request_time", System.currentTimeMillis());
                EventLogger.logEvent(this, "Auth_guide_callend_page_show");
            }
        }
    }

    private void showAppLockGuide() {
        // Runs only while app lock is off. With no stored applock_guide_added_time the default is
        // now, so the elapsed time is 0 and the guide waits. ALKGAA opens once, at least four
        // hours after the stored time, and then a flag stops it from showing again.
        if (!SharedPrefsManager.getInstance().getBoolean("app_lock_state", false)) {
            long appInstalledTime = System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("applock_guide_added_time", System.currentTimeMillis());
            boolean guideShownInMain = SharedPrefsManager.getInstance().getBoolean("applock_guide_shown_in_main", false);

            if (!guideShownInMain && appInstalledTime >= 4 * DateUtils.HOUR_IN_MILLIS) {
                openActivity(ALKGAA.class);
                SharedPrefsManager.getInstance().putBoolean("applock_guide_shown_in_main", true);
            }
        }
    }

    private void showNotificationGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Uses the same default: without first_installed_time the elapsed time is 0. NTCSAA
            // opens once, only on API 18 and above, at least a day after install, after the boost
            // guide was shown and while the notification listener is off.
            long appInstalledTime = System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("first_installed_time", System.currentTimeMillis());
            boolean boostGuideShown = SharedPrefsManager.getInstance().getBoolean("notification_guide_shown_after_boost", false);
            boolean guideShownInMain = SharedPrefsManager.getInstance().getBoolean("notification_guide_shown_in_main", false);

            if (appInstalledTime >= DateUtils.DAY_IN_MILLIS && boostGuideShown && !NotificationCleaner.getInstance().isListenerEnabled(context) && !guideShownInMain) {
                openActivity(NTCSAA.class);
                SharedPrefsManager.getInstance().putBoolean("notification_guide_shown_in_main", true);
            }
        }
    }

    private void trackAppOpen() {
        // Elapsed time since pref_first_open_time; a missing key counts as just now, so both
        // windows below match.
        long appInstalledTime = System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("pref_first_open_time", System.currentTimeMillis());

        if (appInstalledTime <= 7 * DateUtils.DAY_IN_MILLIS) {
            EventLogger.logEvent(this, "app_open_in_7days");

            int count = SharedPrefsManager.getInstance().getInt("app_open_count_in_7days", 0);
            count ++;
            // The stored count stops at 3. On the third open within seven days it logs the extra
            // event and saves 3; later opens compute 4 and skip saving, so that event is logged
            // only once.
            if (count <= 3) {
                if (count == 3) {
                    EventLogger.logEvent(this, "app_open_3_times_in_7days");
                }

                SharedPrefsManager.getInstance().putInt("app_open_count_in_7days", count);
            }
        }

        // Independent of the seven-day branch, so an open in the first two days logs both window
        // events.
        if (appInstalledTime <= 2 * DateUtils.DAY_IN_MILLIS) {
            EventLogger.logEvent(this, "app_open_in_2days");
        }
    }

    private void checkCurrentHour() {
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Shows the shortcut notification on each resume while the preference is on, which is the
     * default. The ShortcutNotification is created once and then reused.
     */
    final void setupNotificationShortcut() {
        if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
            if (notificationShortcut == null) {
                notificationShortcut = new ShortcutNotification(this);
            }
            notificationShortcut.showShortcutNotification();
        }
    }
}
