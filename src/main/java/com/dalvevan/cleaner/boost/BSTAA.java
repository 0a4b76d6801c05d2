/*
 * Runs the phone-boost screen and shows its result. If the last boost was less than 120000 ms ago,
 * onCreate shows the finished result card straight away. Otherwise, before O it reads the selected
 * list, boost list and byte count that start() put in the intent, runs a ProcessLoadTask, and
 * waits for an AppListEvent; that event starts the BSS service with boostList and then the
 * animation. From O on, onCreate starts the animation directly with an estimated figure.
 * showResult shows freed bytes before O and a percentage from O on. The "last_boost_time" and
 * "available_memory_after_boost" preferences are shared with BAAA.
 */
package com.dalvevan.cleaner.boost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.fctn.bst.appinfo.AppListEvent;
import com.dalvevan.cleaner.google.ads.NativeAdManager;
import com.dalvevan.cleaner.service.BSS;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.ResultView;
import com.polaris.supercleaner.R;

import app.clean.anim.CleanAnimController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BSTAA extends BaseActivity {
    private ResultView resultView;
    private BoostView boostView;
    /**
     * cleanMemory removes these entries from the pinned list inside the two-minute window, and
     * updateAvailableMemory merges boostList into it.
     */
    List<AppProcessInfo> allProcesses;
    ArrayList<AppProcessInfo> selectedProcesses;
    ArrayList<AppProcessInfo> boostList;
    CleanAnimController animator;
    /**
     * True when the activity is opened with OPENED_DIRECTLY or with the MAIN action; Back then
     * goes to MAA instead of the previous screen.
     */
    private boolean directOpen = false;
    private ViewGroup animContainer;
    /**
     * Never assigned in this class, so onCreate and onEvent always take the setupAnimator branch.
     */
    private boolean useBoostView = false;
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new TickHandler(this);

    /**
     * Picked by randomInRange(5, 20) from O on and shown by showResult as the percentage.
     */
    private int boostPercent;
    /**
     * Bytes read from "extra_memory" before O; showResult displays it only on those versions.
     */
    long freedMemory;

    /**
     * Chooses the processes to boost and returns their summed memory. Within 120000 ms of the last
     * boost it starts from getPinnedProcesses and drops those already in allProcesses; otherwise
     * it uses getForegroundProcesses and calls onBoostFinished. Whitelisted apps are removed in
     * both cases. Every remaining entry is marked selected and replaces the contents of boostList
     * and selectedProcesses. For example, processes of 50, 30 and 20 MB return 100 MB. A null or
     * empty source returns 0 and leaves both lists untouched.
     */
    final long cleanMemory() {
        List<AppProcessInfo> pinnedApps;
        SharedPrefsManager pref = SharedPrefsManager.getInstance();
        long currentTime = System.currentTimeMillis();
        long lastBoostTime = pref.getLong("last_boost_time", 0L, 1);
        if (currentTime - lastBoostTime < 120000L)
            pinnedApps = AppProcessUtil.getPinnedProcesses(); else pinnedApps = AppProcessUtil.getForegroundProcesses();
        if (pinnedApps == null || pinnedApps.isEmpty()) {
            return 0;
        }
        AppProcessUtil.removeWhitelistedApps(pinnedApps);
        // Repeats the same two-minute test with the same currentTime, so both branches agree with
        // the choice of source above.
        if (currentTime - lastBoostTime < 120000L) {
            AppProcessUtil.removeListedProcesses(pinnedApps, allProcesses);
        } else {
            AppProcessUtil.onBoostFinished(this);
        }
        long result = 0;
        for (AppProcessInfo process : pinnedApps) {
            result += process.memory;
            process.isSelected = true;
        }
        if (boostList != null) {
            boostList.clear();
            boostList.addAll(pinnedApps);
        }
        if (selectedProcesses != null) {
            selectedProcesses.clear();
            selectedProcesses.addAll(pinnedApps);
        }
        return result;
    }

    /**
     * When the extra is absent, only the MAIN action sets directOpen; any other action, or none,
     * leaves it false.
     */
    private void checkOpenedDirectly() {
        boolean hasLaunchIntent = getIntent().getBooleanExtra("OPENED_DIRECTLY", false);
        if (hasLaunchIntent) {
            directOpen = true;
            return;
        }
        String action = getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_MAIN)) {
            // Inside this branch the action is MAIN, so the assignment is true.
            directOpen = getIntent().getAction().equals(Intent.ACTION_MAIN);
        }
    }

    /**
     * Only preloads a native ad through NativeAdManager; nothing in this class displays it.
     */
    private void showInterstitialAd() {
        NativeAdManager.preloadNativeAd(this, 0);
    }

    /**
     * Before O the card shows freedMemory as a one-decimal size with its unit. From O on it shows
     * boostPercent, so 12 becomes "12" with unit "%". The boost view and animation container are
     * hidden if they exist, and the card is made visible.
     */
    final void showResult() {
        resultView.setFrom(0);
        resultView.setTitle(getResources().getString(R.string.phone_boost));
        resultView.setStatus(getResources().getString(R.string.congratulation));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            resultView.setResult(String.format(Locale.getDefault(), "%.1f", FileSizeFormatter.getSizeLabel(freedMemory).weight));
            resultView.setUnit(FileSizeFormatter.getSizeLabel(freedMemory).label);
        } else {
            resultView.setResult(String.valueOf(boostPercent));
            resultView.setUnit("%");
        }
        resultView.setDesc(getResources().getString(R.string.memory_freed_up));
        if (boostView != null) {
            boostView.setVisibility(View.GONE);
        }
        if (animContainer != null) {
            animContainer.setVisibility(View.GONE);
        }
        resultView.setVisibility(View.VISIBLE);
        postResultDelayed(1000);
    }

    /**
     * From O on, the figure is estimated. For example, with 6 GB total, 2 GB available and
     * boostPercent 15, used is 4 GB, deltaBytes is 0.6 GB, and 2.6 GB is stored as available after
     * the boost. Before O it uses freedMemory and boostList's icon count, so boostList must be
     * non-null; onCreate ensures that before O. Writing "last_boost_time" here means reopening
     * within two minutes shows the result instead of animating again.
     */
    private void setupAnimator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Estimate the freed memory as a random share of the used memory
            boostPercent = CommonUtil.randomInRange(5, 20);
            long total = AppUtil.getTotalMemory(this);
            long available = CommonUtil.estimateAvailableMemory(this);
            long used = total - available;
            long deltaBytes = (long) (used * (boostPercent / 100.0f));
            long availableAfterBoost = available + deltaBytes;
            SharedPrefsManager.getInstance().putLong("available_memory_after_boost", availableAfterBoost, 1);
            animator = new CleanAnimController(this, deltaBytes, 0);
        } else {
            ArrayList<Drawable> appIconList = new ArrayList<>();
            for (AppProcessInfo boostApp : boostList) {
                Drawable icon = AppUtil.getAppIcon(this, boostApp.packageName);
                appIconList.add(icon);
            }
            animator = new CleanAnimController(this, freedMemory, appIconList.size());
        }
        // The container is stored in the field so showResult and onCreate can hide it later.
        animContainer = (ViewGroup) findViewById(R.id.boost_anim_present_container);
        animContainer.setVisibility(View.VISIBLE);
        animator.attach(animContainer);
        animator.setListener(new CleanAnimCallback(this));
        animator.onReady();
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        SharedPrefsManager.getInstance().putLong("last_boost_time", System.currentTimeMillis(), 1);
    }

    /**
     * SnapshotTask runs on its own thread while BSS is started with boostList under
     * "extra_boost_list"; nothing orders the two against each other.
     */
    private void startBoostService() {
        new Thread(new SnapshotTask(this)).start();

        Intent intent = new Intent(this, BSS.class);
        intent.putParcelableArrayListExtra("extra_boost_list", boostList);
        startService(intent);
    }

    /**
     * The stub is inflated only on the first call, and later calls reuse the same boostView. From
     * O on, the duration is a random 5000 to 7000 ms. Before O it is 500 ms per app, so 6 apps
     * give 3000 ms.
     */
    private void setupBoostView() {
        if (boostView == null) {
            ViewStub stub = findViewById(R.id.stub_boost_view);
            stub.inflate();
            boostView = findViewById(R.id.boost_view);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boostPercent = CommonUtil.randomInRange(5, 20);
            long available = CommonUtil.estimateAvailableMemory(this);
            long total = AppUtil.getTotalMemory(this);

            long used = total - available;
            // used * boostPercent is multiplied as a long before the float division, which gives
            // the same share as in setupAnimator.
            long deltaBytes = (long) (used * boostPercent / 100.0f);
            long availableAfterBoost = available + deltaBytes;
            SharedPrefsManager.getInstance().putLong("available_memory_after_boost", availableAfterBoost, 1);

            int duration = CommonUtil.randomInRange(5000,7000);
            boostView.setDuration(duration);
        } else {
            ArrayList<Drawable> appIconList = new ArrayList<>();
            for (AppProcessInfo boostApp : boostList) {
                Drawable icon = AppUtil.getAppIcon(this, boostApp.packageName);
                appIconList.add(icon);
            }
            boostView.setAppIconList(appIconList);
            long duration = boostList.size() * 500L;
            boostView.setDuration(duration);
        }

        boostView.setAnimatorListener(new AnimEndListener(this));
        boostView.registerLayoutListener();
        boostView.setVisibility(View.VISIBLE);
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        SharedPrefsManager.getInstance().putLong("last_boost_time", System.currentTimeMillis(), 1);
    }

    /**
     * Merges boostList into allProcesses, skipping entries already present by equals. It then sums
     * the memory of a copy after AppProcessUtil.replaceWhitelist has processed that copy, and
     * stores current available memory plus that sum; for example, 1 GB available plus 400 MB
     * stores 1.4 GB. It does nothing when allProcesses is null and needs boostList to be non-null.
     */
    final void updateAvailableMemory() {
        if (allProcesses != null) {
            if (allProcesses.isEmpty()) {
                allProcesses.addAll(boostList);
            } else {
                for (AppProcessInfo process : boostList) {
                    if (!allProcesses.contains(process)) {
                        allProcesses.add(process);
                    }
                }
            }
            List<AppProcessInfo> tempList = new ArrayList<>();
            tempList.addAll(allProcesses);
            AppProcessUtil.replaceWhitelist(tempList);
            long result = 0;
            for (AppProcessInfo process : tempList) {
                result += process.memory;
            }
            long availableAfterBoost = AppUtil.getAvailableMemory(this) + result;
            SharedPrefsManager.getInstance().putLong("available_memory_after_boost", availableAfterBoost, 1);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // When opened directly, Back starts MAA and finishes this screen instead of going back.
        if (directOpen) {
            Intent i = new Intent(context, MAA.class);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
        // Runs after either path, so leaving during the animation interrupts it.
        if (animator != null) {
            animator.interrupt();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkOpenedDirectly();
        // Registration happens before the ProcessLoadTask thread below is started.
        EventBus.getDefault().register(this);
        resultView.refresh();
        SharedPrefsManager pref = SharedPrefsManager.getInstance();
        long interval = System.currentTimeMillis() - pref.getLong("last_boost_time", 0L, 1);
        // For example, a boost 90 s ago gives 90000, which is under 120000, so no animation runs
        // and the card shows the boosted-to-best text.
        if (interval < 120000L) {
            resultView.setFrom(0);
            resultView.setStatus(getResources().getString(R.string.congratulation));
            resultView.setTitle(getResources().getString(R.string.phone_boost));
            resultView.setStatus(getResources().getString(R.string.congratulation));
            resultView.setDesc2(getResources().getString(R.string.boosted_to_best));
            if (boostView != null) {
                boostView.setVisibility(View.GONE);
            }
            if (animContainer != null) {
                animContainer.setVisibility(View.GONE);
            }
            resultView.setVisibility(View.VISIBLE);
            postResultDelayed(1000);
        } else {
            // Before O the lists come from the extras, and missing ones become empty lists. The
            // animation then starts from onEvent(AppListEvent), not here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                selectedProcesses = getIntent().getParcelableArrayListExtra("extra_app_process_list");
                if (selectedProcesses == null) {
                    selectedProcesses = new ArrayList<>();
                }
                boostList = getIntent().getParcelableArrayListExtra("extra_boost_list");
                if (boostList == null) {
                    boostList = new ArrayList<>();
                }
                // Falls back to the field's current value, 0 on a fresh instance.
                freedMemory = getIntent().getLongExtra("extra_memory", freedMemory);
                new Thread(new ProcessLoadTask(this)).start();
            } else if (useBoostView) {
                setupBoostView();
            } else {
                setupAnimator();
            }
        }
        // Runs on both the recent-boost path and the animation path.
        showInterstitialAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppListEvent event) {
        startBoostService();
        if (useBoostView) {
            setupBoostView();
        } else {
            setupAnimator();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (allProcesses != null && !allProcesses.isEmpty()) {
            allProcesses.clear();
        }
        if (boostList != null && !boostList.isEmpty()) {
            boostList.clear();
        }
        if (selectedProcesses != null && !selectedProcesses.isEmpty()) {
            selectedProcesses.clear();
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        CustomTitleView commonTitle = (CustomTitleView) findViewById(R.id.common_title);
        commonTitle.setTitle(getResources().getString(R.string.phone_boost));
        ImageView ivBack = (ImageView) findViewById(R.id.layout_back);
        ivBack.setOnClickListener(new BackClickListener2(this));
        resultView = (ResultView) findViewById(R.id.result_view);
    }

    /**
     * Puts the lists and byte count under the keys that onCreate reads before O; from O on,
     * onCreate does not read them. Null lists become empty lists in onCreate.
     */
    public static void start(Context context, ArrayList<AppProcessInfo> selectedList, ArrayList<AppProcessInfo> boostList, long freedMemory) {
        Intent intent = new Intent(context, BSTAA.class);
        intent.putParcelableArrayListExtra("extra_app_process_list", selectedList);
        intent.putParcelableArrayListExtra("extra_boost_list", boostList);
        intent.putExtra("extra_memory", freedMemory);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_boost;
    }
}
