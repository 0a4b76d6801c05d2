/*
 * Runs a boost screen that cleans a list of running apps passed in the launch intent, then shows
 * how much memory was freed. onCreate sets the ringer silent when AudioUtils reports audio mode 0
 * and reads the freed byte count and app list. If the list is missing or empty, it finishes at
 * once. Otherwise it puts an overlay window holding a progress animation over the screen and sends
 * the package names to BASS. Later intents arrive through onNewIntent with an "extra_what" code: 6
 * lets Back close the screen, and 7 removes the overlay and shows the result. boostState keeps the
 * starting audio mode so the ringer is set back to normal only when this screen silenced it.
 */
package com.dalvevan.cleaner.boost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.floatwindow.FloatManager;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.AudioUtils;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ShortcutNotification;
import com.dalvevan.cleaner.uttt.accessibility.BASS;
import com.dalvevan.cleaner.uttt.accessibility.OverlayWindow;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.dalvevan.cleaner.view.ResultView;
import com.polaris.supercleaner.R;

import app.clean.anim.CleanAnimController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BAAA extends BaseActivity {
    private ResultView resultView;
    private FrameLayout animContainer;
    /**
     * Set by an intent with extra_what 6; this flag and resultShown are the only things that let
     * onBackPressed pass Back through.
     */
    boolean exitOnBackAllowed = false;
    boolean resultShown = false;
    CleanAnimController progressAnimator;
    /**
     * Audio mode read in onCreate. checkPermissionState tests it against 0 the same way, so the
     * ringer is set back to normal only in the case where onCreate set it silent.
     */
    private int boostState;
    /**
     * Byte count from the "extra_boost_result" extra, 0 when the extra is absent; showResultView
     * displays it, and before O it also drives the animation.
     */
    private long freedMemory;
    /**
     * Non-null from onCreate until releaseAccessibilityBooster removes the overlay. Setting it to
     * null there turns any later release into a no-op.
     */
    private OverlayWindow accessibilityBooster;
    /**
     * Apps from the launch intent. Their package names become the clean list, and their count sets
     * the BoostView duration.
     */
    List<AppProcessInfo> runningApps;
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new AnimationHandler(this);
    /**
     * Never assigned in this class, so setupContentView always takes the setupProgressAnimator
     * branch.
     */
    private boolean useBoostView = false;

    /**
     * Only calls CommonUtil.startAppProcessWorker. onCreate calls it as its last step, after the
     * clean list has gone to BASS.
     */
    private void stopCleaning() {
        CommonUtil.startAppProcessWorker();
    }

    /**
     * Called from handleIntent on code 7 and again from releaseResources; the null check makes the
     * second call harmless.
     */
    final void releaseAccessibilityBooster() {
        if (accessibilityBooster != null) {
            accessibilityBooster.removeOverlay();
            accessibilityBooster = null;
        }
    }

    /**
     * Called on the early finish in onCreate and on every handleIntent, so the ringer can be set
     * to normal several times during one boost.
     */
    private void checkPermissionState() {
        if (boostState == 0) {
            AudioUtils.setRingerNormal(this);
        }
    }

    /**
     * Runs on code 7, after the overlay has been removed. It fills the result card from
     * freedMemory, tints the status bar and ends with postResultDelayed(1000).
     */
    final void showResultView() {
        resultView.setFrom(0);
        resultView.setTitle(getResources().getString(R.string.phone_boost));
        resultView.setStatus(getResources().getString(R.string.congratulation));
        // One decimal in the default locale, so the decimal separator may be a comma. formatSize
        // getSizeLabel is called once for the value and again for the unit.
        resultView.setResult(String.format(Locale.getDefault(), "%.1f", FileSizeFormatter.getSizeLabel(freedMemory).weight));
        resultView.setUnit(FileSizeFormatter.getSizeLabel(freedMemory).label);
        resultView.setDesc(getResources().getString(R.string.memory_freed_up));
        resultView.setVisibility(View.VISIBLE);
        statusBarTint.setTintColor(getResources().getColor(R.color.colorPrimaryDark));
        postResultDelayed(1000);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while cleaning runs. It works only after an intent with code 6 or 7 has
        // set one of the two flags.
        if (exitOnBackAllowed || resultShown) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BASS gets mode 1 before the clean list is sent at the end of onCreate.
        BASS.setMode(1);
        boostState = AudioUtils.getAudioMode(this);
        if (boostState == 0) {
            AudioUtils.setRingerSilent(this);
        }
        // resultView is assigned only in initViews, so initViews must already have run inside
        // super.onCreate.
        resultView.refresh();

        freedMemory = getIntent().getLongExtra("extra_boost_result", 0);
        runningApps = getIntent().getParcelableArrayListExtra("extra_boost_running_apps");
        // With nothing to clean, the ringer is restored and the activity finishes without creating
        // the overlay.
        if (runningApps == null || runningApps.size() <= 0) {
            checkPermissionState();
            finish();
            return;
        }
        // The boost layout is inflated with a null parent and attached to the OverlayWindow, not
        // to this activity's own layout.
        accessibilityBooster = new OverlayWindow(this);
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.layout_accessibility_boost, null);
        setupContentView(contentView);
        accessibilityBooster.addOverlay(contentView);
        List<String> cleanList = new ArrayList<>();
        for (AppProcessInfo appProcessInfo : runningApps) {
            cleanList.add(appProcessInfo.packageName);
        }
        // Only package names go to BASS, in list order; for example, three AppProcessInfo entries
        // give a three-string list.
        BASS.startCleaningWithList(this, cleanList);

        // Written again after setupProgressAnimator's write, so the stored time marks the moment
        // the clean list was sent. BSTAA compares this key against 120000 ms.
        SharedPrefsManager.getInstance().putLong("last_boost_time", System.currentTimeMillis(), 1);
        stopCleaning();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the launch
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        releaseAccessibilityBooster();
        // runningApps is null when onCreate finished early because the extra was missing.
        if (runningApps != null) {
            runningApps.clear();
        }
    }

    @Override
    public void initViews() {
        resultView = findViewById(R.id.result_view);
        CustomTitleView commonTitle = findViewById(R.id.common_title);
        commonTitle.setTitle(getResources().getString(R.string.phone_boost));
        commonTitle.findViewById(R.id.layout_back).setOnClickListener(new BackClickListener(this));
    }

    private void handleIntent(Intent intent) {
        // A missing extra gives 0, which matches no case, but the ringer, notification and
        // float-window refresh below still run.
        int what = intent.getIntExtra("extra_what", 0);
        switch (what) {
            case 6:
                exitOnBackAllowed = true;
                break;
            case 7:
                resultShown = true;
                releaseAccessibilityBooster();
                showResultView();
                break;
        }
        checkPermissionState();
        // The preference defaults to true, so the notification is refreshed unless it was
        // explicitly turned off.
        if (SharedPrefsManager.getInstance().getBoolean("pref_key_notification_shortcut", true)) {
            new ShortcutNotification(context).refreshNotification();
        }
        FloatManager.getInstance(this).updatePercent();
    }

    /**
     * Inflates the stubbed BoostView and gives it one icon per running app. The duration is 500 ms
     * per app, so 4 apps animate for 2000 ms.
     */
    private void setupBoostView(View parent) {
        ViewStub stub = parent.findViewById(R.id.stub_boost_view);
        stub.inflate();
        BoostView boostView = parent.findViewById(R.id.boost_view);
        ArrayList<Drawable> appIconList = new ArrayList<>();
        for (AppProcessInfo boostApp : runningApps) {
            Drawable icon = AppUtil.getAppIcon(this, boostApp.packageName);
            appIconList.add(icon);
        }
        boostView.setAppIconList(appIconList);
        boostView.setDuration(runningApps.size() * 500);
        boostView.registerLayoutListener();
        boostView.setAnimatorListener(new BoostAnimatorEndListener2(this));
        boostView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * From O on, the animation uses an estimate instead of freedMemory. For example, with 4 GB
     * total, 1 GB available and progress 10, used is 3 GB and deltaBytes about 300 MB, so about
     * 1.3 GB is stored as available after the boost. Before O it uses freedMemory and the icon
     * count.
     */
    private void setupProgressAnimator(View parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Estimate the freed memory as a random share of the used memory
            int progress = CommonUtil.randomInRange(5, 20);
            long total = AppUtil.getTotalMemory(this);
            long available = CommonUtil.estimateAvailableMemory(this);

            long used = total - available;
            // progress / 100.0f makes this a float multiplication, and the cast truncates the
            // result back to whole bytes.
            long deltaBytes = (long) (used * (progress / 100.0f));

            long availableAfterBoost = available + deltaBytes;
            SharedPrefsManager.getInstance().putLong("available_memory_after_boost", availableAfterBoost, 1);
            progressAnimator = new CleanAnimController(this, deltaBytes, 0);
        } else {
            ArrayList<Drawable> appIconList = new ArrayList<>();
            for (AppProcessInfo boostApp : runningApps) {
                Drawable icon = AppUtil.getAppIcon(this, boostApp.packageName);
                appIconList.add(icon);
            }
            // The icon list only supplies a count here, which always equals runningApps.size().
            progressAnimator = new CleanAnimController(this, freedMemory, appIconList.size());
        }

        animContainer = (FrameLayout) parent.findViewById(R.id.boost_anim_present_container);
        animContainer.setVisibility(View.VISIBLE);

        progressAnimator.attach(animContainer);
        progressAnimator.setListener(new BoostAnimCallback(this));
        progressAnimator.onReady();

        // Keeps the result card hidden while the animation plays; showResultView makes it visible
        // again.
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        SharedPrefsManager.getInstance().putLong("last_boost_time", System.currentTimeMillis(), 1);
    }

    private void setupContentView(View parent) {
        CustomTitleView titleView = parent.findViewById(R.id.common_title);
        titleView.setTitle(getResources().getString(R.string.phone_boost));
        if (useBoostView) {
            setupBoostView(parent);
        } else {
            setupProgressAnimator(parent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_boost_accessibility;
    }
}
