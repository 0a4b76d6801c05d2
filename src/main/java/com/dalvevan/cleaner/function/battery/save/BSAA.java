/*
 * Runs the battery-saver screen. Below Android O, ScanPresenter scans running apps and the screen
 * lists every non-system app that used battery, all checked, with an estimate of the extra standby
 * time. From O upward the screen goes straight to the closing animation. Tapping optimize plays
 * that animation in BatteryAppClosingLayout, starts BSS with the checked apps and saves the choice
 * on a background thread. When the animation ends or is cancelled, CleanListener calls showResult,
 * which replaces the main container with ResultView. The time of each optimize is stored, and
 * reopening within two minutes shows the result at once; the helper tasks and listeners in this
 * package use the package-private fields directly.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.btr.save.model.EmptyModel;
import com.dalvevan.cleaner.fctn.btr.save.scan.ScanPresenter;
import com.dalvevan.cleaner.fctn.btr.save.scan.ScanView;
import com.dalvevan.cleaner.fctn.btr.save.view.BatterySuggestView;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.service.BSS;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.process.ProcessManager;
import com.dalvevan.cleaner.view.MyNestedScrollParent;
import com.dalvevan.cleaner.view.ResultView;
import com.dalvevan.cleaner.view.SuggestView;
import com.lib.battery.BatteryAppClosingLayout;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BSAA extends BaseActivity implements View.OnClickListener,
        BatteryAppAdapter.OnCheckChangeListener, ScanView {

    private TextView countText;
    /**
     * Package-private so that SelectAllClickListener can read the box's new checked state after a
     * tap.
     */
    CheckBox selectAllBox;
    private LottieAnimationView loadingAnimation;
    private TextView scanningText;

    private View contentView;
    private View mainContainer;
    private View optimizeLayout;
    private ImageView lightImage;
    private ResultView resultView;
    private View tipView;

    /**
     * Used from pool threads by LoadAppIconsTask and OptimizeAnimTask, which post work to it and
     * also call finishClean on it directly.
     */
    BatteryAppClosingLayout closingLayout;

    BatteryAppAdapter adapter;
    /**
     * Number shown in countText; onCheckChanged and SelectAllClickListener change it step by step,
     * and showAppList resets it to the full list size.
     */
    int selectedCount;

    private ScanPresenter presenter;

    /**
     * estimateMillis reads batteryLevel/batteryScale as the charge fraction; while batteryScale is
     * 0 it uses 0.6 instead.
     */
    int batteryLevel;
    int batteryScale;

    //whether the extended standby time estimate is shown
    boolean useTimeEstimate;
    /**
     * Sum of batteryPercent over the listed apps, computed in showAppList and used to rescale each
     * app's share so that the shares add up to 100.
     */
    private double totalBatteryPercent;

    //useTimeEstimate view
    SuggestView extendTimeSuggestView;

    //no useTimeEstimate view
    BatterySuggestView batterySuggestView;

    /**
     * Rows shown by the adapter; onCheckChanged indexes this list with the position a row reports,
     * so its order must match the adapter's items.
     */
    List<AppProcessInfo> selectableApps = new ArrayList<>();
    /**
     * Declared as an ArrayList because onClick passes it to BSS through
     * putParcelableArrayListExtra, which takes an ArrayList.
     */
    ArrayList<AppProcessInfo> selectedApps = new ArrayList<>();
    /**
     * Follows selectAllBox: set true only when the checked count reaches the list size, and false
     * as soon as any row is unchecked.
     */
    boolean allSelected = true;

    /**
     * Last result of updateEstimate; below Android O, showResult shows it with one decimal when
     * useTimeEstimate is set.
     */
    private float standbyHours;

    private View footerView;

    /**
     * Count shown on Android O and later; while it is 0, whichever of OptimizeAnimTask or
     * showResult reads it first sets it from CommonUtil.randomInRange(5, 20), so the animation
     * length and the result agree.
     */
    int hibernatedCount = 0;

    /**
     * Registered in onCreate on both paths and unregistered in release.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_saver;
    }

    @Override
    public void initViews() {
        // onCreate uses mainContainer and resultView right after super.onCreate, so these lookups
        // must already have run by then.
        mainContainer = findViewById(R.id.main_container);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.battery_saver);
        contentView = findViewById(R.id.main_content);
        mainContainer.findViewById(R.id.layout_back).setOnClickListener(this);
        ImageView ignoredButton = (ImageView) findViewById(R.id.iv_ignore);
        ignoredButton.setOnClickListener(this);
        optimizeLayout = findViewById(R.id.ll_optimize);
        lightImage = (ImageView) findViewById(R.id.iv_light);
        TextView optimizeButton = (TextView) findViewById(R.id.tv_optimize);
        optimizeButton.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_count);
        selectAllBox = (CheckBox) findViewById(R.id.chb_select);
        selectAllBox.setOnClickListener(new SelectAllClickListener(this));
        resultView = (ResultView) findViewById(R.id.result_view);
        tipView = findViewById(R.id.tv_tip);

        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_loading);
        scanningText = (TextView) findViewById(R.id.tv_scanning);

        MyNestedScrollParent nestedScrollParent = (MyNestedScrollParent) findViewById(R.id.nested_scroll_parent);
        // Passed to ScrollChangeListener as its threshold; a third of it divides near-top scroll
        // offsets from scrolled-past ones.
        final int topHeight = getResources().getDimensionPixelSize(R.dimen.nestedscroll_top_layout_height);

        nestedScrollParent.setOnScrollChangedListener(new ScrollChangeListener(this, topHeight));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new BatteryAppAdapter(this);
        adapter.setOnCheckChangeListener(this);
        recyclerView.setAdapter(adapter);

        // Empty spacer of list_footer_height that showAppList hands to the adapter as a footer
        // after the last row.
        footerView = new View(this);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.list_footer_height)));

        closingLayout = (BatteryAppClosingLayout) findViewById(R.id.battery_close_app_layout);
    }

    /**
     * Flags that ScrollChangeListener uses so that each collapse and expand animation plays once
     * per change of scroll direction rather than on every scroll event.
     */
    boolean suggestAnimatedIn;
    boolean suggestAnimatedOut;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the screen's views use its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // While the closing animation is on screen, back skips straight to the result; a second
        // back then exits because showResult has hidden closingLayout and shown resultView.
        if (closingLayout.getVisibility() == View.VISIBLE && resultView.getVisibility() != View.VISIBLE) {
            showResult();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The visibility check makes repeat calls do nothing, so the finish callback, the cancel
     * callback and back can each call this and the result is built only once.
     */
    final void showResult() {
        if (resultView.getVisibility() != View.VISIBLE) {
            resultView.setFrom(2);
            resultView.setTitle(getResources().getString(R.string.battery_saver));
            resultView.setStatus(getResources().getString(R.string.congratulation));
            // On O and later the result is the hibernated count; below O it is either the standby
            // hours, e.g. 1.5 shown as "1.5", or the number of checked apps, e.g. "3 ".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (hibernatedCount == 0) {
                    hibernatedCount = CommonUtil.randomInRange(5, 20);
                }
                resultView.setResult(hibernatedCount + " ");
                resultView.setUnit(getResources().getString(R.string.apps));
                resultView.setDesc(getResources().getString(R.string.hibernated));
            } else {
                if (useTimeEstimate) {
                    resultView.setResult(String.format(Locale.getDefault(), "%.1f", standbyHours));
                    resultView.setUnit(getResources().getString(R.string.extend_standby_times_h));
                    resultView.setDesc(getResources().getString(R.string.standby_time_extended));
                } else {
                    resultView.setResult(String.format(Locale.getDefault(), "%d ", selectedApps.size()));
                    resultView.setUnit(getResources().getString(R.string.apps));
                    resultView.setDesc(getResources().getString(R.string.hibernated));
                }
            }
            // Hiding the list and the closing animation leaves ResultView as the only visible
            // content.
            mainContainer.setVisibility(View.GONE);
            if (closingLayout != null) {
                closingLayout.setVisibility(View.GONE);
            }
            resultView.setVisibility(View.VISIBLE);
            onResultShown(1001);
        }
    }

    private void loadAd() {
        NativeAdManager.preloadNativeAd(this, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        long now = System.currentTimeMillis();
        long lastOperationTime = SharedPrefsManager.getInstance()
                .getLong("last_battery_optimize_time", 0L, 2);
        // optimized within the last two minutes
        boolean dirty = now - lastOperationTime < 120000L;
        // For example, an optimize 90000 ms ago is under the 120000 ms limit, so the screen shows
        // the no-consuming-apps result without scanning.
        if (dirty) {
            mainContainer.setVisibility(View.GONE);
            resultView.setFrom(2);
            resultView.setTitle(getResources().getString(R.string.battery_saver));
            resultView.setStatus(getResources().getString(R.string.congratulation));
            resultView.setDesc2(getResources().getString(R.string.no_battery_consuming_apps));
            resultView.setVisibility(View.VISIBLE);
            onResultShown(1001);
        } else {
            // Only this branch creates presenter, so on O and later onEvent and release find it
            // null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                presenter = new ScanPresenter(this);
                presenter.startScan(this);

                boolean fromNotification = getIntent().getBooleanExtra(
                        "battery_saver_from_notification", false);
                if (fromNotification) {
                    EventLogger.logEvent(this, "power_low_hibernate");
                }
            } else {
                startOptimize();
            }
        }

        // Registered on every path, which matches the unconditional unregister in release.
        registerBatteryReceiver();
        loadAd();
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    private void unregisterBatteryReceiver() {
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public void release() {
        super.release();
        // SaveSelectionTask copies both lists in its constructor, so clearing them here does not
        // empty what it saves.
        if (selectableApps != null && !selectableApps.isEmpty()) {
            selectableApps.clear();
        }
        if (selectedApps != null && !selectedApps.isEmpty()) {
            selectedApps.clear();
        }
        if (presenter != null) {
            presenter.release();
        }
        unregisterBatteryReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (closingLayout != null) {
            closingLayout.cancelClean();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.iv_ignore:
                openActivity(BILAA.class);
                break;
            case R.id.tv_optimize:
                // Does nothing when no app is checked. startOptimize starts LoadAppIconsTask,
                // which walks selectedApps, before the service and the save task receive the same
                // selection.
                if (selectedApps.size() > 0) {
                    startOptimize();
                    resultView.refresh();
                    Intent i = new Intent(this, BSS.class);
                    i.putParcelableArrayListExtra("extra_boost_list", selectedApps);
                    startService(i);

                    EventLogger.logEvent(this, "battery_saver_hibernate");

                    // SaveSelectionTask is built here on the main thread, so its copies hold the
                    // selection as it was when optimize was tapped.
                    new Thread(new SaveSelectionTask(this)).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both animation tasks end by calling closingLayout.finishClean; the stored time is what
     * onCreate compares against the two-minute limit.
     */
    private void startOptimize() {
        closingLayout.setVisibility(View.VISIBLE);
        closingLayout.hideNoPermissionText();
        closingLayout.setOnCleanListener(new CleanListener(this));

        // Below O each checked app's icon is shown in turn; on O and later a fixed delay per
        // hibernated app is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadAppIconsTask(this));
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new OptimizeAnimTask(this));
        }
        mainContainer.setVisibility(View.GONE);
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        SharedPrefsManager.getInstance().putLong("last_battery_optimize_time",
                System.currentTimeMillis(), 2);
    }

    /**
     * Merges selectedApps into the stored hibernated list, skipping entries already contained (by
     * equals). It is given a copy taken on the main thread, because this runs off the main thread.
     */
    final void saveSelectedApps(List<AppProcessInfo> checkedApps) {
        // For example, a stored list [A, B] with checked [B, C] becomes [A, B, C]; a null stored
        // list is treated as empty.
        List<AppProcessInfo> savedApps = AppProcessUtil.getUserProcesses();
        if (savedApps == null) {
            savedApps = new ArrayList<>();
        }
        ArrayList<AppProcessInfo> selected = new ArrayList<>();
        selected.addAll(checkedApps);
        if (savedApps.isEmpty()) {
            savedApps.addAll(selected);
        } else {
            for (AppProcessInfo info : selected) {
                if (!savedApps.contains(info)) {
                    savedApps.add(info);
                }
            }
        }
        AppProcessUtil.replaceBlacklist(savedApps);
    }

    /**
     * EmptyModel is posted from background threads by KillAppTask and ForceStopAppTask;
     * ThreadMode.MAIN delivers it on the main thread, where the scan is started again if a
     * presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyModel model) {
        if (presenter != null) {
            presenter.startScan(this);
        }
    }

    @Override
    public void showLoading() {
        showScanning();
    }

    /**
     * For example, cur 3 and total 12 become "3/12", which is inserted into the scanning string
     * resource.
     */
    @Override
    public void onProgress(int cur, int total) {
        StringBuilder builder = new StringBuilder();
        builder.append(cur).append('/').append(total);
        String s = builder.toString();
        scanningText.setText(getResources().getString(R.string.scanning, s));
    }

    @Override
    public void showResult(List<AppProcessInfo> appList) {
        // A result that arrives after the activity is destroyed, or a null list, is dropped.
        if (!destroyed && appList != null) {
            showAppList(appList);
        }
    }

    @Override
    public void showEmpty() {
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
        if (optimizeLayout != null) {
            optimizeLayout.setVisibility(View.GONE);
        }
    }

    private void showScanning() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (extendTimeSuggestView != null) {
            extendTimeSuggestView.setVisibility(View.GONE);
        }
        if (batterySuggestView != null) {
            batterySuggestView.setVisibility(View.GONE);
        }
        loadingAnimation.setVisibility(View.VISIBLE);
        scanningText.setVisibility(View.VISIBLE);
    }

    private void hideScanning() {
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }
        if (scanningText != null) {
            scanningText.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        hideScanning();
    }

    final void updateCount() {
        countText.setText(String.valueOf(selectedCount));
    }

    /**
     * Matches by processName, not equals, and removes every entry with that name.
     */
    private void removeFromSelected(AppProcessInfo info) {
        Iterator<AppProcessInfo> iterator = selectedApps.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().processName.equals(info.processName)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onCheckChanged(int pos, boolean checked) {
        AppProcessInfo info = selectableApps.get(pos);
        if (checked) {
            selectedCount++;
            if (selectedCount == selectableApps.size()) {
                allSelected = true;
                selectAllBox.setChecked(true);
            }
            if (!selectedApps.contains(info)) {
                selectedApps.add(info);
            }
        } else {
            selectedCount--;

            allSelected = false;
            selectAllBox.setChecked(false);

            if (selectedApps.contains(info)) {
                removeFromSelected(info);
            }
        }
        updateCount();
        // isSelected is written before updateEstimate runs because the estimate reads these flags.
        selectableApps.get(pos).isSelected = checked;
        if (useTimeEstimate) {
            updateEstimate(selectableApps);
        }
    }

    /**
     * Treats the total as seconds. For example, 4 listed apps, 2 checked at 30 and 20 percent, and
     * a scale of 0: 120 + 0.5 × (240 + 648) = 564, which gives 0 hours plus 564 / 60 = 9 whole
     * minutes, so 9 / 60 = 0.15 hours.
     */
    final void updateEstimate(List<AppProcessInfo> scannedApps) {
        double totalSelectedPercent = 0;
        int scannedAppCount = 0;
        int selectedAppCount = 0;
        if (scannedApps != null) {
            scannedAppCount = scannedApps.size();
            for (AppProcessInfo info : scannedApps) {
                if (info.isSelected) {
                    totalSelectedPercent += info.batteryPercent;
                    selectedAppCount++;
                }
            }
        }

        double selectedAppTime = selectedAppCount * 60;
        double screenOffTime = scannedAppCount * 60 +
                estimateMillis(scannedAppCount);

        long totalTime = (long) (selectedAppTime + totalSelectedPercent / 100 * screenOffTime);

        // The cast applies to totalTime before the division. The later / 60 is a long division, so
        // leftover seconds are dropped before the minutes become a fraction of an hour.
        int hours = (int) totalTime / 3600;
        standbyHours = hours + (totalTime - (hours * 3600)) / 60 / 60.f;
        extendTimeSuggestView.setValue(standbyHours);
    }

    /**
     * Keeps only non-system apps with a positive batteryPercent and rescales their shares in place
     * on the same AppProcessInfo objects; for example 30 and 10 become 75 and 25.
     */
    private void showAppList(List<AppProcessInfo> scannedApps) {
        if (selectableApps == null) {
            selectableApps = new ArrayList<>();
        }
        selectableApps.clear();
        totalBatteryPercent = 0;
        for (AppProcessInfo info : scannedApps) {
            if (!ProcessManager.isSystemApp(this, info.packageName)) {
                if (info.batteryPercent > 0) {
                    totalBatteryPercent += info.batteryPercent;
                    selectableApps.add(info);
                }
            }
        }

        // When no app qualifies, every scanned app is listed but no estimate is shown; if the
        // scanned list is empty as well, the tip view is shown instead of a list.
        if (selectableApps.isEmpty()) {
            useTimeEstimate = false;
            selectableApps.addAll(scannedApps);
        } else {
            useTimeEstimate = true;
            //recalculate battery percent
            for (AppProcessInfo info : selectableApps) {
                info.batteryPercent = info.batteryPercent * 100 / totalBatteryPercent;
            }
        }

        if (selectableApps.isEmpty()) {
            tipView.setVisibility(View.VISIBLE);
            optimizeLayout.setVisibility(View.GONE);
            lightImage.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            selectedCount = selectableApps.size();
            adapter.setItems(selectableApps);
            adapter.setFooterView(footerView);
            // Every listed app starts out checked, so the checked list is reset to the whole list.
            selectedApps.clear();
            selectedApps.addAll(selectableApps);
            optimizeLayout.setVisibility(View.VISIBLE);
            lightImage.setVisibility(View.VISIBLE);
        }
        updateCount();
        if (useTimeEstimate) {
            // Each ViewStub is inflated only on the first call; later scans reuse the view cached
            // in the field.
            if (extendTimeSuggestView == null) {
                ((ViewStub) findViewById(R.id.stub_extend_time)).inflate();

                extendTimeSuggestView = (SuggestView) findViewById(R.id.suggest_view);
            }
            extendTimeSuggestView.setUnit(getResources().getString(R.string.extend_standby_times_h));
            extendTimeSuggestView.setSuggestText(getResources().getString(R.string.extend_standby_times_desc));
            updateEstimate(selectableApps);
            extendTimeSuggestView.setVisibility(View.VISIBLE);
        } else {
            if (batterySuggestView == null) {
                ((ViewStub) findViewById(R.id.stub_suggest2)).inflate();

                batterySuggestView = (BatterySuggestView) findViewById(R.id.battery_suggest_view);
            }
            batterySuggestView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the charge fraction batteryLevel / batteryScale, e.g. 50 / 100 = 0.5; for 10 apps that
     * gives 10 × 0.003 × 0.5 = 0.015, and × 90000 = 1350. Zero apps give 0.
     */
    public long estimateMillis(int appNum) {
        float level;
        if (batteryScale == 0) {
            level = 0.6f;
        } else {
            level = batteryLevel * 1.f / batteryScale;
        }
        double hours = appNum * 0.003f * level;
        if (appNum == 0) {
            hours = 0;
        }
        if (hours == -1) {
            return 2040L;
        } else {
            if (hours == 0) {
                return 0;
            }
            return (long) (hours * 90000.0);
        }
    }
}
