/*
 * A layout that shows a battery scan as a spinning icon and a clipped progress bar, then the
 * number of apps found, with buttons to optimize, open settings or dismiss. Attaching to a window
 * starts the scan through the BatteryImproveManager singleton, which reports back through
 * onScanStarted and onScanFinished. Those callbacks only post numbered messages to a handler, so
 * every view change runs on the looper of the thread that built the view. The bar advances by
 * re-posting its own message and steps faster once results are in. When the bar is full the result
 * screen is drawn, and it is redrawn if results arrive later. release() detaches the callback and
 * drops pending messages.
 */
package com.dalvevan.cleaner.fctn.btr.improve.floatview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.log.Logger;

import com.dalvevan.cleaner.fctn.btr.improve.BTRIAA;
import com.dalvevan.cleaner.fctn.btr.improve.battery.BatteryImproveManager;
import com.dalvevan.cleaner.fctn.btr.improve.battery.FloatWindowGuide;
import com.dalvevan.cleaner.fctn.btr.improve.model.BatterySipper;
import com.dalvevan.cleaner.function.set.STAA;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.polaris.supercleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BatteryFloatView extends RelativeLayout implements View.OnClickListener, BatteryImproveManager.Callback {


    /**
     * Context the view was built with; it is used for resources, event logging and starting
     * activities.
     */
    private Context context;
    /**
     * Handler message codes: 0 starts the spin, 1 marks that results arrived, 2 starts the
     * progress loop, 3 draws the result screen and 4 advances the bar one step.
     */
    private Handler handler;
    private ImageView settingButton, scanIcon, scanBgIcon, progressButton;
    private TextView resultNumber, resultDesc, percentText, laterText;

    /**
     * Drawable of the progress button, clipped by its level from 0 (empty) to 10000 (full);
     * updateProgress raises it by 100 per step.
     */
    private ClipDrawable progressDrawable;

    /**
     * Endless 1.5 s spin of the scan icon; once stopAnimation sets it to null, startAnimation does
     * nothing.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * The view's own list of the last scan result, filled in onScanFinished; while it is null,
     * refreshUi shows zero apps.
     */
    private List<BatterySipper> appList;

    /**
     * Whether the scan result has arrived
     */
    private boolean animationReady = false;

    public BatteryFloatView(Context context) {
        this(context, null);
    }

    public BatteryFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new WeakHandler(this);
        // The view is inflated without a parent, then added below with match-parent width (-1) and
        // wrap-content height (-2).
        View view = LayoutInflater.from(context).inflate(R.layout.layout_battery_float, null);
        removeAllViews();
        addView(view, new RelativeLayout.LayoutParams(-1, -2));

        bindViews(view);
        initAnimator();
        // From here on, scan events from the manager reach this view until release clears the
        // callback.
        BatteryImproveManager.getInstance(context).setCallback(this);
        EventLogger.logEvent(context, "battery_optimize_show");
    }

    private void bindViews(View view) {
        settingButton = view.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);

        scanIcon = view.findViewById(R.id.iv_scan);
        resultNumber = view.findViewById(R.id.tv_result_number);
        resultDesc = view.findViewById(R.id.tv_result_desc);
        scanBgIcon = view.findViewById(R.id.iv_scan_bg);
        progressButton = view.findViewById(R.id.iv_progress);
        progressButton.setOnClickListener(this);
        // The optimize button stays unclickable until refreshUi runs, so it cannot be pressed
        // during the scan.
        progressButton.setClickable(false);
        percentText = view.findViewById(R.id.tv_percentage);
        laterText = view.findViewById(R.id.tv_later);
        laterText.setOnClickListener(this);

        progressDrawable = (ClipDrawable) progressButton.getDrawable();
        // The bar always starts empty, whatever level the drawable had in the layout.
        progressDrawable.setLevel(0);
    }

    private void initAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(scanIcon, "rotation", 0.0F, 360.0F);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setStartDelay(50);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    private void startAnimation() {
        if (rotateAnimator != null) rotateAnimator.start();
    }

    private void stopAnimation() {
        // Cancelling stops the endless repeat; the field is then cleared, so the spin cannot be
        // restarted on this view.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
    }

    private void refreshUi() {
        // The spin ends as soon as the result screen is drawn.
        stopAnimation();

        if (progressButton != null)
            progressButton.setClickable(true);
        // A non-empty result shows the app count, swaps the spinning icon for the static
        // background and labels the button for optimizing.
        if (appList != null && appList.size() > 0) {
            if (resultNumber != null) {
                resultNumber.setText(String.valueOf(appList.size()));
                resultNumber.setVisibility(View.VISIBLE);
            }
            if (resultDesc != null)
                resultDesc.setText(context.getResources().getString(R.string.apps_need_optimize));
            if (scanBgIcon != null) {
                scanBgIcon.setVisibility(View.VISIBLE);
            }
            if (scanIcon != null) {
                scanIcon.setVisibility(View.INVISIBLE);
            }
            if (percentText != null)
                percentText.setText(context.getResources().getString(R.string.optimize));
        } else {
            // An empty or missing result shows 0, labels the button OK and hides the later option.
            if (resultNumber != null) {
                resultNumber.setText("0");
                resultNumber.setVisibility(View.VISIBLE);
            }
            if (resultDesc != null)
                resultDesc.setText(context.getResources().getString(R.string.apps_need_optimize));
            if (percentText != null)
                percentText.setText(context.getResources().getString(R.string.btn_ok));
            if (laterText != null) {
                laterText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateProgress() {
        if (progressDrawable == null || percentText == null) return;
        // While the level is below 10000, each step raises it by 100, so a full run takes 100
        // steps.
        if (progressDrawable.getLevel() < 10000) {
            int level = progressDrawable.getLevel();
            progressDrawable.setLevel(level + 100);
            // The text uses the level before the raise: at 4200 the bar moves to 4300 and shows
            // "42%"; the last step moves 9900 to 10000 and shows "99%", and the next tick finds
            // the bar full.
            String text = String.valueOf(level / 100) + "%";
            percentText.setText(text);

            //We have got the app list
            if (animationReady) {
                // Once results are in, steps come every 50 ms (about 5 s for a full bar); before
                // that every 100 ms (about 10 s).
                handler.sendEmptyMessageDelayed(4, 50);
            } else {
                handler.sendEmptyMessageDelayed(4, 100);
            }
        } else {
            if (handler != null) {
                // A full bar draws the result screen through message 3 even if results have not
                // arrived; message 1 then redraws it when they do.
                handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.iv_progress) {
            // The optimizer opens only when the scan found apps; the event is logged and the
            // overlay hidden either way.
            if (appList != null && appList.size() > 0) {
                openBatteryOptimizer();
            }
            EventLogger.logEvent(context, "battery_optimize_allow");
            FloatWindowGuide.getInstance(getContext()).hideOverlay();
        } else if (vid == R.id.iv_setting) {
            openSettings();
        } else if (vid == R.id.tv_later) {
            EventLogger.logEvent(context, "battery_optimize_later");
            FloatWindowGuide.getInstance(getContext()).hideOverlay();
            // Choosing later also clears the manager's stored results.
            BatteryImproveManager.getInstance(getContext()).clearResults();
        }
    }

    /**
     * Start to optimize battery
     */
    private void openBatteryOptimizer() {
        try {
            Intent intent = new Intent(context, BTRIAA.class);
            // NEW_TASK lets a non-activity context start the activity, CLEAR_TASK replaces any
            // existing task for it, and the task is kept out of recents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to start is logged and otherwise ignored.
            Logger.logError(e);
        }
    }

    private void openSettings() {
        try {
            Intent intent = new Intent(context, STAA.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scan starts on every attach, and onDetachedFromWindow cancels it.
        BatteryImproveManager.getInstance(context).startScan();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BatteryImproveManager.getInstance(context).cancelScan();
    }

    public void release() {
        // Clearing the callback stops the manager from calling into this view after release.
        BatteryImproveManager.getInstance(context).setCallback(null);

        if (handler != null) {
            // A null token removes every pending message, which also ends the self-posting
            // progress loop.
            handler.removeCallbacksAndMessages(null);
        }

        if (settingButton != null)
            settingButton.setOnClickListener(this);
        if (progressButton != null)
            progressButton.setOnClickListener(this);
        if (laterText != null)
            laterText.setOnClickListener(this);

        if (appList != null)
            appList.clear();
        stopAnimation();
    }

    @Override
    public void onScanStarted() {
        if (handler != null) {
            // Removing before sending leaves at most one of each message queued when scans start
            // repeatedly.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);

            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }


    @Override
    public void onScanFinished(List<BatterySipper> appList) {

        // The list is created on first use and reused; clearing it keeps only the latest result,
        // and a null argument leaves it empty.
        if (this.appList == null) this.appList = new ArrayList<>();
        this.appList.clear();

        if (appList != null) {
            this.appList.addAll(appList);
        }

        if (handler != null) {
            // The result is only flagged here; the handler decides whether to draw it now or when
            // the bar fills.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Handles the message codes on the handler's looper, dropping every message once the weak
     * reference to the view is cleared.
     */
    private class WeakHandler extends Handler {

        private WeakReference<BatteryFloatView> activityRef;

        public WeakHandler(BatteryFloatView activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    startAnimation();
                    break;

                case 1:
                    animationReady = true;
                    // If the bar is already full, the results are drawn at once; otherwise the now
                    // faster progress loop posts message 3 when it fills.
                    if (progressDrawable != null && progressDrawable.getLevel() == 10000) {
                        refreshUi();
                    }
                    break;

                case 2:
                    // This check keeps a single progress loop running, since each step re-posts
                    // message 4.
                    if (handler != null && !handler.hasMessages(4))
                        handler.sendEmptyMessage(4);
                    break;

                case 3:
                    refreshUi();
                    break;

                case 4:
                    updateProgress();
                    break;

                default:
                    break;
            }
        }
    }
}
