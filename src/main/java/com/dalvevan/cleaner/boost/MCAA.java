/*
 * Shows the running processes found by BoostPresenter, lets the user untick apps, and starts a
 * boost for the ticked ones. onCreate registers with EventBus and starts the presenter, whose
 * callbacks fill the list through populateList, update the memory bar and reveal the main content
 * in onBoostFinished. appList, selectedApps, totalMemory and selectedCount are kept in step by
 * populateList and onCheckedChanged. The boost button routes to BAAA when the BASS accessibility
 * service is on and overlays are allowed, otherwise to BSTAA, possibly after a one-time confirm
 * dialog. onActivityDestroy stops the presenter, clears handler messages and unregisters.
 */
package com.dalvevan.cleaner.boost;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.remoteconfig.RemoteConfigManager;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppDataChangedEvent;
import com.dalvevan.cleaner.fctn.bst.process.BoostListener;
import com.dalvevan.cleaner.fctn.bst.process.BoostPresenter;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.accessibility.AccessibilityUtils;
import com.dalvevan.cleaner.uttt.accessibility.BASS;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.model.ScoredLabel;
import com.dalvevan.cleaner.view.MyNestedScrollParent;
import com.dalvevan.cleaner.view.SuggestView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.log.Logger;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MCAA extends BaseActivity implements View.OnClickListener
        , AppProcessAdapter.GeneralCheckChangedListener, BoostListener {


    private View tipView;
    private View boostButtonLayout;
    private ImageView lightImage;
    private TextView boostButton;

    private View footerView;
    /**
     * Every process from the last load, sorted, in the order given to the adapter, so an adapter
     * position indexes this list.
     */
    ArrayList<AppProcessInfo> appList;
    /**
     * The ticked subset of appList; filled with every entry on load and passed on when boosting.
     */
    private ArrayList<AppProcessInfo> selectedApps;

    /**
     * Sum of memory over the ticked processes, in AppProcessInfo.memory's units; after a load it
     * covers every process.
     */
    private long totalMemory;
    private int selectedCount;
    private LottieAnimationView loadingAnimation;
    private TextView scanningText;
    private ViewGroup mainContent;

    SuggestView suggestView;
    private TextView countText;
    TextView memoryText;
    TextView timerText;
    private ProgressBar memoryProgress;
    private AppProcessAdapter adapter;

    // ui thread handler
    @SuppressLint("HandlerLeak")
    Handler uiHandler;

    private BoostPresenter presenter;
    private boolean fromFloatWindow;
    ScoredLabel memorySize;

    boolean isBoosting;

    boolean isAnimating;
    boolean isExpanded;
    int threshold = 3;
    Dialog confirmDialog;


    /**
     * Lists and handler are built in the constructor, so they already exist when onCreate and the
     * presenter callbacks run.
     */
    public MCAA() {
        appList = new ArrayList<>();
        selectedApps = new ArrayList<>();
        uiHandler = new ProgressHandler(this);
    }



    /**
     * Preloads a native ad through NativeAdManager; called once from onCreate.
     */
    private void showAd() {
        NativeAdManager.preloadNativeAd(this, 0);
    }


    private void dismissDialog() {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_memory_clean;
    }

    @Override
    public void finish() {
        super.finish();
        // disable default activity animation
        overridePendingTransition(0, 0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one openAccessibilitySettings uses, so this runs on return from
        // the accessibility settings screen. If the service is still off nothing happens and the
        // user stays here; if it is on but overlays are denied, the BSTAA path runs instead.
        if (requestCode == 0) {
            if (selectedApps.size() > 0) {
                // setBackOnEvent(false) is applied whenever there is a selection, before it is
                // known whether the service was turned on.
                BASS.setBackOnEvent(false);
                boolean enabled = AccessibilityUtils.isAccessibilityEnabled(this, BASS.class.getName());
                if (enabled) {
                    boolean canDraw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
                    if (canDraw) {
                        startBoostResultActivity();
                    } else {
                        dismissDialog();
                        finishWithResult();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ignore:
                openActivity(BILAA.class);
                break;

            case R.id.layout_back:
                finish();
                break;

            case R.id.tv_boost:
                // With nothing ticked the button does nothing.
                if (selectedApps.size() > 0) {
                    boolean enabled = AccessibilityUtils.isAccessibilityEnabled(this, BASS.class.getName());

                    if (enabled) {
                        boolean canDraw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
                        if (canDraw) {
                            startBoostResultActivity();
                            return;
                        }
                    } else {
                        SharedPrefsManager manager = SharedPrefsManager.getInstance();

                        // The dialog is offered at most once while the stored flag persists: only
                        // when the flag is still false and the remote config switch is on, and the
                        // flag is set right after showing.
                        boolean shouldShowDialog = !manager.getBoolean("super_boost_dialog_has_been_shown", false)
                                && RemoteConfigManager.getInstance().getRemoteConfig().getBoolean("supercleaner_super_boost_dialog");

                        if (shouldShowDialog) {
                            showBoostConfirmDialog();
                            manager.putBoolean("super_boost_dialog_has_been_shown", true);
                            return;
                        }
                    }

                    // Reached when the dialog was not shown, and also when accessibility is
                    // on but overlay permission is missing.
                    finishWithResult();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onActivityDestroy, so the subscription spans the
        // activity's life.
        EventBus.getDefault().register(this);
        presenter = new BoostPresenter(this);
        // The listener is set before computeResult and startBoost so their callbacks reach this
        // activity.
        presenter.setListener(this);
        presenter.computeResult(this);
        presenter.startBoost(this);

        if (getIntent().getBooleanExtra("memory_boost_from_notification", false)) {
            EventLogger.logEvent2(this, "high_memory_boost");
        }

        // The float-window extra queues message 1; onNewIntent reads it again when the activity is
        // reused.
        fromFloatWindow = getIntent().getBooleanExtra("com.polaris.supercleaner.extra.FLOAT_BOOST", false);
        if (fromFloatWindow) {
            scheduleUpdateMessage();
        }

        showAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDataChangedEvent event) {
        // When app data changes, this only re-attaches the activity as the presenter's listener.
        if (null != presenter) {
            presenter.setListener(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extra read next reflects it
        // rather than the first launch.
        setIntent(intent);
        fromFloatWindow = getIntent().getBooleanExtra("com.polaris.supercleaner.extra.FLOAT_BOOST", false);
        if (fromFloatWindow) {
            scheduleUpdateMessage();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();


        // Both lists are emptied here; removeCallbacksAndMessages(null) below drops every pending
        // uiHandler message, so no message 0 or 1 runs after destroy.
        if (null != appList && !appList.isEmpty()) {
            appList.clear();
        }

        if (null != selectedApps && !selectedApps.isEmpty()) {
            selectedApps.clear();
        }

        if (null != presenter) {
            presenter.stop();
        }

        dismissDialog();
        confirmDialog = null;
        uiHandler.removeCallbacksAndMessages(null);


        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        mainContent = (ViewGroup) findViewById(R.id.main_content);
        findViewById(R.id.layout_back).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText(R.string.phone_boost);
        ImageView ignoreBtn = (ImageView) findViewById(R.id.iv_ignore);
        ignoreBtn.setOnClickListener(this);

        suggestView = (SuggestView) findViewById(R.id.suggest_view);
        boostButtonLayout = findViewById(R.id.ll_boost);

        lightImage = (ImageView) findViewById(R.id.iv_light);
        boostButton = (TextView) findViewById(R.id.tv_boost);
        boostButton.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.tv_count);
        memoryText = (TextView) findViewById(R.id.tv_memory);
        memoryProgress = (ProgressBar) findViewById(R.id.memory_progress);
        tipView = findViewById(R.id.tv_tip);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.animation_loading);
        scanningText = (TextView) findViewById(R.id.tv_scanning);



        MyNestedScrollParent parent = (MyNestedScrollParent) findViewById(R.id.nested_scroll_parent);
        int topAdHeight = getResources().getDimensionPixelSize(R.dimen.nestedscroll_top_layout_height);
        // The top layout height from resources is passed to ScrollStateListener along with this
        // activity.
        parent.setOnScrollChangedListener(new ScrollStateListener(this, topAdHeight));

        // Shows a zero value until the first load; suggestView and boostButton must be assigned
        // before this call because updateProgressValue writes to both.
        ScoredLabel label = FileSizeFormatter.getSizeLabel(0);
        updateProgressValue(label.weight, label.label);

        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.setHasFixedSize(true);


        adapter = new AppProcessAdapter(this);
        adapter.setCheckChangedListener(this);
        list.setAdapter(adapter);

        // The footer is a blank spacer of list_footer_height, attached in populateList only when
        // there are items.
        footerView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.list_footer_height));
        footerView.setLayoutParams(lp);

        timerText = (TextView) findViewById(R.id.tv_timer);
    }


    private void populateList(List<AppProcessInfo> list) {
        if (appList == null) {
            appList = new ArrayList<>();
        }
        appList.clear();
        totalMemory = 0;
        // Every loaded process starts ticked, so the total covers all of them; for example,
        // entries of 120 and 80 give 200.
        for (AppProcessInfo processInfo : list) {
            totalMemory += processInfo.memory;
            appList.add(processInfo);
        }
        Collections.sort(appList);

        // An empty result shows the tip and hides the boost controls; the adapter's items are left
        // as they were.
        if (appList.isEmpty()) {
            tipView.setVisibility(View.VISIBLE);
            boostButtonLayout.setVisibility(View.GONE);
            lightImage.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            adapter.setItems(appList);
            adapter.setFooterView(footerView);
            // Selection resets to the full list on every load, discarding earlier unticks.
            selectedCount = appList.size();
            countText.setText(String.valueOf(selectedCount));
            selectedApps.clear();
            selectedApps.addAll(appList);

            memoryText.setVisibility(View.VISIBLE);
            memoryProgress.setVisibility(View.VISIBLE);
            boostButtonLayout.setVisibility(View.VISIBLE);
            lightImage.setVisibility(View.VISIBLE);

            // The message carries one twentieth of the label's weight as its step, for example 250
            // becomes 12.5.
            memorySize = FileSizeFormatter.getSizeLabel(totalMemory);
            // message 0 steps the displayed memory value
            uiHandler.sendMessage(uiHandler.obtainMessage(0, memorySize.weight / 20f));
        }
    }


    @Override
    public void showEmptyState() {
        if (null != tipView) {
            tipView.setVisibility(View.VISIBLE);
        }

        if (null != boostButtonLayout) {
            boostButtonLayout.setVisibility(View.GONE);
        }
    }

    void updateProgressValue(float value, String units) {
        suggestView.setValue(value);
        suggestView.setUnit(units);
        // Formats with one decimal in the default locale, so 12.345 with "MB" gives "12.3MB", or
        // "12,3MB" where the locale uses a decimal comma, and inserts it into btn_boost_text.
        String v = String.format(Locale.getDefault(), "%.1f", value) + units;
        boostButton.setText(getResources().getString(R.string.btn_boost_text, v));
    }

    private void removeFromSelected(AppProcessInfo item) {
        Iterator<AppProcessInfo> iterator = selectedApps.iterator();
        while (iterator.hasNext()) {
            AppProcessInfo process = iterator.next();
            // Matches by processName rather than equals, so every entry sharing that name is
            // removed.
            if (process.processName.equals(item.processName)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onProcessesLoaded(List<AppProcessInfo> result) {
        // Results that arrive after destroy, or arrive as null, are ignored.
        if (!destroyed && result != null) {
            populateList(result);
        }
    }

    @Override
    public void onScanProgress(int step, int max) {
        String progress = String.valueOf(step) + "/" + max;
        scanningText.setText(getResources().getString(R.string.scanning, progress));
    }

    @Override
    public void onCheckedChanged(int position, boolean isChecked) {
        // position must index appList. The totals shift by item.memory without consulting
        // isSelected, so each call is assumed to flip the state; for example, a total of 200 with
        // an 80 entry unticked leaves 120.
        AppProcessInfo item = appList.get(position);
        if (isChecked) {
            totalMemory += item.memory;
            selectedCount++;
            if (!selectedApps.contains(item)) {
                selectedApps.add(item);
            }
        } else {
            totalMemory -= item.memory;
            selectedCount--;
            if (selectedApps.contains(item)) {
                removeFromSelected(item);
            }
        }
        ScoredLabel scoredLabel = FileSizeFormatter.getSizeLabel(totalMemory);
        updateProgressValue(scoredLabel.weight, scoredLabel.label);
        // isSelected is written only after the totals and label have been updated.
        appList.get(position).isSelected = isChecked;
    }

    @Override
    public void onMemoryProgress(long total, long free, int percent) {
        if (!destroyed) {
            // Used memory is total minus free; percent is applied as the presenter supplies it.
            String usedRaw = FileSizeFormatter.formatSize(total - free);
            String totalRaw = FileSizeFormatter.formatSize(total);
            memoryText.setText(usedRaw + "/" + totalRaw);
            // The progress drawable is fetched and set again on each update.
            memoryProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_horizontal_progressbar));
            memoryProgress.setProgress(percent);
        }
    }

    @Override
    public void onBoostComplete() {
    }

    @Override
    public void onBoostFinished() {
        showResultViews();
    }

    private void showResultViews() {
        if (null != loadingAnimation) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }

        if (null != scanningText) {
            scanningText.setVisibility(View.GONE);
        }

        if (null != mainContent) {
            mainContent.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleUpdateMessage() {
        // message 1 updates the boost data
        if (!uiHandler.hasMessages(1)) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    final void openAccessibilitySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Request code 0 ties the return to onActivityResult; if no settings screen exists,
            // the error is logged and no result comes back.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Logger.error("MCAA", e.getMessage());
        }
    }

    private void showBoostConfirmDialog() {
        // The dialog is built once and reused on later calls.
        if (confirmDialog != null) {
            confirmDialog.show();
            return;
        }

        confirmDialog = new Dialog(this, R.style.AppTheme_Dialog);

        View confirmView = getLayoutInflater().inflate(R.layout.dialog_boost_confirm, null);
        ImageView squirrel = (ImageView) confirmView.findViewById(R.id.iv_fly);
        ImageView light = (ImageView) confirmView.findViewById(R.id.iv_lighting);
        TextView title = (TextView) confirmView.findViewById(R.id.tv_title);
        TextView content = (TextView) confirmView.findViewById(R.id.tv_content);
        CheckBox checkBox = (CheckBox) confirmView.findViewById(R.id.chb);
        checkBox.setOnCheckedChangeListener(new BoostModeSwitchListener(this, squirrel, title, content, light));
        TextView button = (TextView) confirmView.findViewById(R.id.tv_ok);

         button.setOnClickListener(new AccessibilityToggleListener(this, checkBox));
        // Measuring with 0, 0 uses an unspecified spec, giving the image's natural width, which
        // later sets the dialog window's width.
        squirrel.measure(0, 0);

        // Touches outside the dialog don't cancel it; the choice goes through the OK button's
        // AccessibilityToggleListener.
        confirmDialog.setCanceledOnTouchOutside(false);


        confirmDialog.setContentView(confirmView);
        confirmDialog.show();
        // Window attributes are changed after show, using the width measured above and centred
        // gravity.
        Window window = confirmDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = squirrel.getMeasuredWidth();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }



    private void startBoostResultActivity() {
        Intent intent = new Intent(this, BAAA.class);
        // selectedApps travels as a parcelable list extra, so AppProcessInfo must be Parcelable;
        // totalMemory goes as extra_boost_result. The BoostWorker thread starts before finish and
        // keeps running after it.
        intent.putExtra("extra_boost_result", totalMemory);
        intent.putParcelableArrayListExtra("extra_boost_running_apps", selectedApps);
        startActivity(intent);
        new Thread(new BoostWorker(this)).start();
        finish();
    }

    final void finishWithResult() {
        // Hands both lists and the total to BSTAA.start, then closes this activity.
        BSTAA.start(this, appList, selectedApps, totalMemory);
        finish();
    }

    final void updateMemoryAfterBoost() {
        // Merges the selected apps into the system process list, skipping ones already present by
        // equals, and stores the result through replaceWhitelist; a null list counts as empty.
        List<AppProcessInfo> systemProcesses = AppProcessUtil.getSystemProcesses();
        if (null == systemProcesses) {
            systemProcesses = new ArrayList<>();
        }
        ArrayList<AppProcessInfo> apps = new ArrayList<>();
        apps.addAll(selectedApps);

        if (systemProcesses.isEmpty()) {
            systemProcesses.addAll(apps);
        } else {
            for (AppProcessInfo app : apps) {
                if (!systemProcesses.contains(app)) {
                    systemProcesses.add(app);
                }
            }
        }

        AppProcessUtil.replaceWhitelist(systemProcesses);

        // The stored value is available memory plus the merged list's memory; for example, 1000
        // available and 300 merged store 1300.
        long totalMemoryToBoost = 0;
        for (AppProcessInfo process : systemProcesses) {
            totalMemoryToBoost += process.memory;
        }

        SharedPrefsManager manager = SharedPrefsManager.getInstance();
        manager.putLong("available_memory_after_boost", AppUtil.getAvailableMemory(this) + totalMemoryToBoost, 1);
    }


}
