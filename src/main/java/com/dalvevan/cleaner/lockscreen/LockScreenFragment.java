/*
 * Runs a lock-screen fragment that shows a clock and date, a battery gauge with a charging
 * animation, a native ad block, and shortcut buttons that open another screen, the camera app or a
 * browsing helper before finishing the host activity. onAttach stores the context that nearly
 * every other method uses, and onViewCreated binds the views and creates the UI handler. onResume
 * registers the time and battery receivers and onPause unregisters them, so the two calls must
 * stay paired. Each battery broadcast passes through onBatteryChanged into updateBatteryView and
 * restarts a one-shot ad refresh timer. onDestroy cancels the handler callbacks, both timers, the
 * animators and the shimmer.
 */
package com.dalvevan.cleaner.lockscreen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.fctn.fll.brightness.BrightnessHelper;
import com.dalvevan.cleaner.fctn.sav.receiver.SRR;
import com.dalvevan.cleaner.service.ACMMSS;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.ToastUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.polaris.supercleaner.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose view state is split across several fields: the views are bound in bindViews, the
 * battery state in isCharging and batteryLevel, and the running animators are guarded by
 * chargeAnimating and alphaAnimStarted.
 */
public class LockScreenFragment extends Fragment {
    private TextView clockText;
    private TextView dateText;
    TemplateView nativeAdTemplate;
    private ImageView menuButton;
    LinearLayout nativeAdContainer;
    private TextView batteryPercentText;
    private ImageView batteryIcon;
    View chargingLayout;
    ShimmerTextView slideUnlockText;
    private Shimmer shimmerHelper;

    private PackageManager packageManager;
    private Handler uiHandler;
    private boolean adsEnabled = true;
    private ViewGroup rootView;
    Context context;

    private OnBoostClickListener boostClickListener = new OnBoostClickListener();
    private BroadcastReceiver batteryReceiver = new BatteryReceiver();
    private BroadcastReceiver timeReceiver = new TimeReceiver();
    private PopupWindow menuPopup = null;
    private boolean isCharging = false;
    /**
     * Starts at 100 and is then overwritten with the raw EXTRA_LEVEL value, which the code treats
     * as a percentage without dividing by the scale.
     */
    private int batteryLevel = 100;
    private ValueAnimator chargeLevelAnimator;
    private boolean chargeAnimating;
    boolean alphaAnimStarted;
    private ObjectAnimator chargingAlphaAnimator;
    private ObjectAnimator slideAlphaAnimator;
    /**
     * Both timers are cancelled and nulled together by cancelTimers. A cancelled java.util.Timer
     * cannot schedule again, so scheduleAdReshow builds a fresh adRefreshTimer every time.
     */
    private Timer idleTimer = new Timer();
    private Timer adRefreshTimer = new Timer();
    private boolean adRefreshEnabled = true;
    /**
     * Multiplied to milliseconds in scheduleAdReshow, so the default of 3 gives a delay of 180000
     * ms.
     */
    private int adRefreshMinutes = 3; // Default 3 minutes
    private int adRefreshCount = 0;

    /**
     * Called from onResume and from ReshowNativeAdTask on the Timer thread. runOnUiThread moves
     * AdShowTask onto the main thread in both cases, and the activity must be attached because
     * getActivity() is not checked here.
     */
    private void refreshUi(){
        getActivity().runOnUiThread(new AdShowTask(this));
    }

    public interface DismissListener{
        public void onDismiss();
    };
    DismissListener dismissListener;



    /**
     * Registered in registerTimeReceiver for minute ticks and for time, timezone, date and
     * configuration changes, so every one of those events redraws both text views.
     */
    class TimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    }

    /**
     * Returns early when the fragment is detached, because the dialog builder needs an activity.
     * Both buttons hand this fragment to their callbacks.
     */
    final void showLockScreenDialog(){
        if (getActivity() == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.lock_screen);
        builder.content(R.string.screen_dialog_content);
        builder.negativeText(R.string.screen_dialog_no);
        builder.positiveText(R.string.screen_dialog_yes);
        builder.onPositive(new DisableConfirmCallback(this));
        builder.onNegative(new KeepDialogCallback(this));
        builder.show();
    }

    private void updateClock() {
        String formatText;
        // Follows the device 12/24-hour setting; the date line instead takes its pattern from the
        // R.string.datestring resource.
        if (DateFormat.is24HourFormat(context)) {
            formatText = "HH:mm";
        } else {
            formatText = "hh:mm a";
        }
        String dateFormatString = getString(R.string.datestring);
        SimpleDateFormat timeFormat = new SimpleDateFormat(formatText, Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString, Locale.getDefault());

        final Date clockDate = new Date(System.currentTimeMillis());
        String clockString = timeFormat.format(clockDate);
        // The date line is the localized weekday followed by a space and the resource-pattern
        // date, both taken from the same moment.
        String longDateString = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY);
                longDateString += " " + dateFormat.format(clockDate);
        // Drops a single leading zero from the hour, so "09:05" shows as "9:05" and "07:30 PM" as
        // "7:30 PM", while "10:15" is left unchanged.
        String clockHourString = clockString.startsWith("0") ? clockString.substring(1) : clockString;
        clockText.setText(clockHourString);
        dateText.setText(longDateString);
    }

    final void adjustBrightness(){
        int brightnessValue;
        if (getActivity() != null){
            brightnessValue = BrightnessHelper.getScreenBrightness(getActivity());
        } else {
            return;
        }
        // The window value is a float that is truncated to int before the comparison, so the
        // helper's value is applied only when the two differ after truncation.
        if ((int) getActivity().getWindow().getAttributes().screenBrightness != brightnessValue) {
            BrightnessHelper.setScreenBrightness(getActivity(), brightnessValue);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the sticky battery state once so the gauge is drawn before the first live
        // broadcast arrives.
        readBatteryStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having already stored context, which the fragment lifecycle
        // guarantees happens before onCreate.
        packageManager = context.getPackageManager();
        adsEnabled = ACMMSS.isScreenAdEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen, container, false);
        view.setOnClickListener(new RefreshClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            // Passing null clears every pending callback and message, including any ShowAdTask
            // posted by refreshAdsOnUi.
            uiHandler.removeCallbacksAndMessages(null);
        }
        cancelTimers();
        stopChargeAnimation();
        stopAlphaAnimations();
        if (shimmerHelper != null) {
            shimmerHelper.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The receivers registered in onResume are removed here. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, so the onResume and onPause calls must
        // stay balanced.
        if (nativeAdTemplate != null) {
            nativeAdTemplate.destroyNativeAd();
        }
        if (timeReceiver != null && context != null) {
            context.unregisterReceiver(timeReceiver);
        }
        if (batteryReceiver != null && context != null) {
            context.unregisterReceiver(batteryReceiver);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTimeReceiver();
        registerBatteryReceiver();
        refreshUi();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (ViewGroup) view;
        bindViews(view);
    }

    /**
     * Maps a battery percentage to a ClipDrawable level (0 to 10000), so that only the battery
     * body, 1.5 dp of offset plus up to 11.5 dp of fill out of a 16.5 dp icon, is shown filled. At
     * density 2 the pixel values are 3, 23 and 33. For 50% the fill is 23*50/100 = 11, and
     * (3+11)*10000/33 gives 4242. For 100% the result is 7878, and for 0% it is 909.
     */
    private int levelToWidth(int percent) {
        return ((10000 * (dpToPx(getActivity(), 1.5f) + dpToPx(getActivity(), 11.5f) * percent / 100)) / dpToPx(getActivity(), 16.5f));
    }

    public static LockScreenFragment newInstance() {
        return new LockScreenFragment();
    }

    /**
     * Safe to call repeatedly. Nulling the animator and clearing chargeAnimating lets the next
     * charging update build a new animator that starts from the current level.
     */
    private void stopChargeAnimation() {
        if (chargeLevelAnimator != null) {
            chargeLevelAnimator.cancel();
            chargeLevelAnimator.removeAllUpdateListeners();
            chargeLevelAnimator = null;
            chargeAnimating = false;
        }
    }

    private void stopAlphaAnimations() {
        // Clearing the flag first lets updateBatteryView start the charging fade again the next
        // time the charging branch runs.
        alphaAnimStarted = false;
        if (chargingAlphaAnimator != null) {
            chargingAlphaAnimator.cancel();
            chargingAlphaAnimator.removeAllListeners();
            chargingAlphaAnimator = null;
        }
        if (slideAlphaAnimator != null) {
            slideAlphaAnimator.cancel();
            slideAlphaAnimator.removeAllListeners();
            slideAlphaAnimator = null;
        }
    }

    private void cancelTimers() {
        if (adRefreshTimer != null) {
            adRefreshTimer.cancel();
            adRefreshTimer = null;
        }
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    private void refreshAdsOnUi() {
        if (getActivity() == null) {
            return;
        }
        // uiHandler is created in bindViews, so this must not run before the view has been bound.
        uiHandler.post(new ShowAdTask(this));
    }

    private void readBatteryStatus() {
        // Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED
        // intent; nothing stays registered, so nothing needs to be unregistered later.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            // Missing extras default to level 50, scale 100 and status 0. Status 0 is not the
            // charging status, so a missing status draws the static gauge.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 50);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            boolean charging = isChargingStatus(status);
            onBatteryChanged(true, charging, level, scale, plugged);
        }
    }

    final void startChargingAlpha() {
        // Fades the charging layout from invisible to visible and back over 4 seconds at a
        // constant rate. The listener receives this fragment.
        chargingAlphaAnimator = ObjectAnimator.ofFloat(chargingLayout, "alpha", 0f, 1f, 0f);
        chargingAlphaAnimator.setDuration(4000);
        chargingAlphaAnimator.setInterpolator(new LinearInterpolator());
        chargingAlphaAnimator.addListener(new ListViewFadeListener(this));
        chargingAlphaAnimator.start();
    }

    final void startSlideAlpha() {
        // Uses the same 0→1→0 alpha pulse over 4 seconds as startChargingAlpha, but on the
        // slide-to-unlock text.
        slideAlphaAnimator = ObjectAnimator.ofFloat(slideUnlockText, "alpha", 0f, 1f, 0f);
        slideAlphaAnimator.setDuration(4000);
        slideAlphaAnimator.setInterpolator(new LinearInterpolator());
        slideAlphaAnimator.addListener(new FooterFadeListener(this));
        slideAlphaAnimator.start();
    }

    /**
     * Runs on the Timer's background thread and checks attachment first. Both calls it makes hop
     * back to the main thread, one through uiHandler and one through runOnUiThread.
     */
    private class ReshowNativeAdTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() == null) return;
            refreshAdsOnUi();
            refreshUi();
            EventLogger.logEvent(context, "SCREEN_AD_REFRESH");

        }
    }


    private boolean openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null result means no activity can take a capture intent, and the method returns
            // false without launching anything.
            ResolveInfo resolveInfo = packageManager.resolveActivity(cameraIntent, 0);
            if (resolveInfo == null) {
                return false;
            }
            String packageName = resolveInfo.activityInfo.packageName;
            // When the best match for the capture intent belongs to the "android" package instead
            // of a camera app, the secure capture action is tried. If that also fails to resolve,
            // the "android" package name is kept.
            if (packageName.equals("android")) {
                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                resolveInfo = packageManager.resolveActivity(cameraIntent, 0);
                if (resolveInfo != null) {
                    packageName = resolveInfo.activityInfo.packageName;
                }
            }
            // Launches the resolved package's launcher entry instead of sending the capture intent
            // itself. Any exception on this path leads to false.
            return startAppByPackage(getContext(), packageName);
        } catch (Exception e) {
            // Do nothing.
        }
        return false;
    }

    /**
     * Shared by the boost, camera and safe-browsing buttons. Every click adjusts brightness, runs
     * the action for that button and then finishes the host activity.
     */
    private class OnBoostClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            if (activity == null){
                return;
            }
            adjustBrightness();
            int vId = v.getId();
            if (vId == R.id.iv_boost) {
                Intent intent2;
                // Below Android O, a boost within the last 120000 ms (two minutes) of
                // last_boost_time opens BSTAA and an older one opens MCAA. From O onward, BSTAA is
                // always opened.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    final boolean boostedRecently = System.currentTimeMillis() - SharedPrefsManager.getInstance().getLong("last_boost_time",
                            0, 1) < 120000;
                    if (boostedRecently) {
                        intent2 = new Intent(activity, BSTAA.class);
                    } else {
                        intent2 = new Intent(activity, MCAA.class);
                    }
                } else {
                    intent2 = new Intent(activity, BSTAA.class);
                }
                startActivity(intent2);
            } else if(vId == R.id.iv_camera) {
                openCamera();
            } else if (vId == R.id.iv_safebrowsing) {
                CommonUtil.openSafeBrowsing(context);
            }
            // Runs for every button, including when openCamera returns false.
            activity.finish();
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                final int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                final boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                final int iconId = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                final int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                final String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

                // Uses the same charging test as readBatteryStatus. Each broadcast also pushes the
                // ad refresh back by a full interval through scheduleAdReshow.
                boolean charging = isChargingStatus(status);
                onBatteryChanged(true, charging, level, scale, plugged);
                scheduleAdReshow();

            }
        }
    }

    private void registerBatteryReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, filter);
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(timeReceiver, filter);
        // Minute ticks arrive only at the next minute boundary, so the clock is drawn right away
        // to avoid showing stale text after resume.
        updateClock();
    }

    private void scheduleAdReshow() {
        if (!adRefreshEnabled) return;
        // Cancels both timers and schedules a single delayed run. Because each battery broadcast
        // lands here, ReshowNativeAdTask fires only after a full adRefreshMinutes with no battery
        // broadcast.
        cancelTimers();
        int delayMillis = adRefreshMinutes * 60 * 1000;
        adRefreshTimer = new Timer();
        adRefreshTimer.schedule(new ReshowNativeAdTask(), delayMillis);
        ++adRefreshCount;
    }

    final void sendAdBroadcast() {
        // Sends an explicit broadcast to SRR carrying the extra para=ad. It does nothing when the
        // fragment is detached.
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), SRR.class);
        intent.putExtra("para", "ad");
        getContext().sendBroadcast(intent);
    }

    /**
     * Any exception thrown while starting the launch intent shows the not-installed toast and
     * returns false; on success it returns true.
     */
    public static boolean startAppByPackage(Context context, String packageName){
        try {
            context.startActivity(getLaunchIntent(context, packageName));
            return true;
        } catch (Exception e) {
            ToastUtils.showToast(context, context.getString(R.string.not_install_tip));
        }
        return false;
    }

    public static Intent getLaunchIntent(Context context, String packageName){
        return context.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(packageName);
    }

    /**
     * Both dimensions are -2, which is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes to
     * its content.
     */
    private PopupWindow createMenuPopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // When no inflater is available, an empty popup is returned so that bindViews can
            // still attach its dismiss listener without a null check.
            return new PopupWindow(new View(getActivity()), -2, -2);
        }
        View contentView = inflater.inflate(R.layout.layout_screen_popup, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ((TextView) contentView.findViewById(R.id.switch_status)).setOnClickListener(new PopupConfirmListener(this, popupWindow));
        return popupWindow;
    }

    private void bindViews(View contentView) {
        clockText = (TextView)contentView.findViewById(R.id.clocktime);
        // The font file is loaded from assets each time the view is bound; a missing asset makes
        // createFromAsset throw.
        Typeface tf = Typeface.createFromAsset (context.getAssets(), "fonts/robotolight.ttf");
        clockText.setTypeface(tf);
        dateText = (TextView)contentView.findViewById(R.id.date);
        batteryPercentText = (TextView)contentView.findViewById(R.id.ls_top_battery_percent_tv);
        batteryIcon = (ImageView)contentView.findViewById(R.id.ls_top_battery_percent_iv);
        slideUnlockText = (ShimmerTextView)contentView.findViewById(R.id.shimmer_slide_unlock);
        shimmerHelper = new Shimmer();
        shimmerHelper.setDuration(2000);
        shimmerHelper.start(slideUnlockText);
        menuPopup = createMenuPopup(context);
        menuPopup.setOnDismissListener(new PopupDismissListener(this));

        menuButton = (ImageView)contentView.findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(new ActionClickListener(this));
        nativeAdContainer = contentView.findViewById(R.id.native_ad_container);
        // Created on the main thread during view binding, so the tasks it posts run there.
        uiHandler = new Handler();
        chargingLayout = contentView.findViewById(R.id.ll_charging);
        contentView.findViewById(R.id.iv_boost).setOnClickListener(boostClickListener);
        contentView.findViewById(R.id.iv_safebrowsing).setOnClickListener(boostClickListener);
        contentView.findViewById(R.id.iv_camera).setOnClickListener(boostClickListener);

        LayoutInflater inflater = LayoutInflater.from(context);
        View nativeAdView;
        // Style 1 inflates the small layout and style 2 the second medium layout; 0 and every
        // other value fall back to the default medium layout.
        switch (AdLayoutConfig.getNativeAdStyle()){
            case 1:
                // With attachToRoot set to true, inflate returns the container rather than the
                // inflated child. The template is therefore looked up within nativeAdContainer.
                nativeAdView = inflater.inflate(R.layout.layout_native_ad_small, nativeAdContainer, true);
                break;
            case 2:
                nativeAdView = inflater.inflate(R.layout.layout_native_ad_medium_2, nativeAdContainer, true);
                break;
            case 0:
            default:
                nativeAdView = inflater.inflate(R.layout.layout_native_ad_medium, nativeAdContainer, true);
                break;
        }
        nativeAdTemplate = (TemplateView)nativeAdView.findViewById(R.id.native_ad_template);

    }

    private void updateBatteryView(boolean animate) {
        // Both callers pass present=true into isCharging, so from them this early return does not
        // fire.
        if (!isCharging) {
            return;
        }
        batteryPercentText.setText(String.valueOf(batteryLevel) + "%");
        // At 10% or lower the percentage text turns red; above that it is white.
        if (batteryLevel <= 10) {
            batteryPercentText.setTextColor(Color.RED);
        } else {
            batteryPercentText.setTextColor(Color.WHITE);
        }
        if (animate) { // Charging
            chargingLayout.setVisibility(View.VISIBLE);
            slideUnlockText.setVisibility(View.INVISIBLE);
            // The flag ensures the fade is started only once per charging period, even though
            // every battery broadcast calls this method again.
            if (!alphaAnimStarted) {
                startChargingAlpha();
                alphaAnimStarted = true;
            }
            // Starts the fill animation only once. While it runs, later level changes keep the
            // original starting width, because the existing animator is reused without being
            // rebuilt.
            if (batteryLevel < 100 && !chargeAnimating) {
                chargeAnimating = true;
                batteryIcon.setImageResource(R.drawable.battery_charging);
                LayerDrawable layerdrawable = (LayerDrawable)batteryIcon.getDrawable();
                final Drawable drawable = layerdrawable.findDrawableByLayerId(R.id.clip_drawable);
                final ClipDrawable clipDrawable = (ClipDrawable) drawable;

                if (chargeLevelAnimator == null) {
                    // Sweeps the clip level from the current percentage's width to full, then
                    // jumps back every 4 seconds. For example, at density 2 and 50% it runs from
                    // 4242 to 7878 and then restarts.
                    chargeLevelAnimator = ValueAnimator.ofInt(levelToWidth(batteryLevel), levelToWidth(100));
                    chargeLevelAnimator.setDuration(4000);
                    chargeLevelAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    chargeLevelAnimator.setRepeatMode(ValueAnimator.RESTART);
                    chargeLevelAnimator.setInterpolator(new LinearInterpolator());
                    chargeLevelAnimator.addUpdateListener(new ClipLevelUpdater(this, clipDrawable));
                }
                chargeLevelAnimator.start();
            } else if (batteryLevel == 100) {
                batteryIcon.setImageResource(R.drawable.battery_charging);
                LayerDrawable layerdrawable = (LayerDrawable) batteryIcon.getDrawable();
                final Drawable drawable = layerdrawable.findDrawableByLayerId(R.id.clip_drawable);
                drawable.setLevel(levelToWidth(100));
            }
        } else { // Not charging
            // Not charging: the fill animation is stopped and the plain battery icon is clipped to
            // the current level.
            stopChargeAnimation();
            batteryIcon.setImageResource(R.drawable.battery);
            LayerDrawable layerdrawable = (LayerDrawable) batteryIcon.getDrawable();
            final Drawable drawable = layerdrawable.findDrawableByLayerId(R.id.clip_drawable);
            drawable.setLevel(levelToWidth(batteryLevel));
            stopAlphaAnimations();
            chargingLayout.setVisibility(View.INVISIBLE);
            slideUnlockText.setVisibility(View.VISIBLE);
            // Alpha is reset to 1 because a cancelled fade could have left the text partly
            // transparent.
            slideUnlockText.setAlpha(1.0f);
        }
    }

    private void onBatteryChanged(boolean present, boolean charging, int level, int scale, int plugged) {
        // isCharging stores the present flag, while the charging flag decides which branch
        // updateBatteryView draws. The scale and plugged values are accepted but not used.
        this.isCharging = present;
        this.batteryLevel = level;
        updateBatteryView(charging);
    }

    public int dpToPx(Context context, float f) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.625, 16.5 dp
        // becomes 43.31 + 0.5, which truncates to 43.
        return (int) (0.5f + (f * context.getResources().getDisplayMetrics().density));
    }
    public void setDismissListener(DismissListener listener){
        dismissListener = listener;
    }

    /**
     * Only BATTERY_STATUS_CHARGING counts. Full, discharging, not-charging and unknown statuses
     * all draw the static gauge, even while plugged in.
     */
    private boolean isChargingStatus(int status) {
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }
}
