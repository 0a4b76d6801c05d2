/*
 * Static helpers used across the app. They schedule alarms that later send a broadcast to ARR or
 * start BoostNotificationService, choose which screen to open from permissions and stored
 * preferences, show the feedback, rating and junk item dialogs, toggle the flashlight, and format
 * percentages, temperatures and durations. Several helpers share state through SharedPrefsManager:
 * the junk scan time, the safe browsing flag, the temperature units, and the boost time and
 * post-boost memory figure. getMemoryUsagePercent depends on estimateAvailableMemory. For five
 * minutes after a recorded boost, that method reports a figure derived from the stored post-boost
 * value instead of the live one. Each alarm helper uses request code 0, so the intent action and
 * target decide which PendingIntent is reused.
 */
package com.dalvevan.cleaner.uttt;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.function.browsing.SBRWAA;
import com.dalvevan.cleaner.function.browsing.SBRWSAA;
import com.dalvevan.cleaner.fctn.fll.brightness.FlashManager;
import com.dalvevan.cleaner.fctn.fll.brightness.FlashNotSupportedException;
import com.dalvevan.cleaner.fctn.junk.JCNAA;
import com.dalvevan.cleaner.fctn.junk.JPGAA;
import com.dalvevan.cleaner.fctn.junk.JCAA;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.rcv.ARR;
import com.dalvevan.cleaner.service.BoostNotificationService;
import com.dalvevan.cleaner.ui.main.MAA;
import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;
import com.dalvevan.cleaner.uttt.temperature.Temperature;
import com.dalvevan.cleaner.uttt.temperature.TemperatureUnit;
import com.dalvevan.cleaner.view.RateStarView;
import com.polaris.supercleaner.R;
import com.afollestad.materialdialogs.MaterialDialog;

import app.config.RemoteConfigManager;
import app.util.log.Logger;

import java.util.Locale;
import java.util.Random;

/**
 * Common methods.
 */
public class CommonUtil {

    /**
     * Generate a random number in the given range.
     *
     * @param min the minimum
     * @param max the maximum
     * @return the random number
     */
    public static int randomInRange(int min, int max) {

        // Example with min 1 and max 10: nextInt(10) gives 0 to 9, % 10 leaves that unchanged, and
        // adding 1 gives 1 to 10. max must be positive, or nextInt throws.
        Random rand = new Random();
        return rand.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Schedule the notification cleaner
     *
     * @param context the context
     * @param delay   how long the OS will wait to notify
     */
    public static void scheduleEnableNotificationCleaner(Context context, long delay) {

        Intent intent = new Intent(context, ARR.class);
        intent.setAction("com.polaris.supercleaner.action.NOTIFY_ENABLE_NOTIFICATION_CLEANER");
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent for
        // this action and update its extras instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmHelper.scheduleAlarm(context, delay, pendingIntent);
    }

    /**
     * Send an intent that allows the user to share this application to other apps
     *
     * @param context the context
     */
    public static void shareApp(Context context) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text is a string resource filled in with the package name, and it is offered
        // through a chooser.
        String text = context.getResources().getString(R.string.action_share_text, "com.polaris.supercleaner");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share..."));
    }

    /**
     * Return true if usage access has been granted; always true below Lollipop.
     *
     * @param context the context
     * @return true if usage access permission is granted
     */
    public static boolean hasUsageStatsPermission(Context context) {

        // Below Lollipop there is no usage access check, so this always reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        boolean granted = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (appOpsManager != null) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid,
                        applicationInfo.packageName);
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid,
                        applicationInfo.packageName);
                // Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED gives
                // false. A null AppOpsManager also gives false.
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            }
            return granted;
        } catch (Exception e) {
            // Any lookup failure, such as the app's own info not being found, is logged and
            // reported as not granted.
            Logger.logError(e);
        }
        return false;
    }

    /**
     * Return true if usage access is supported.
     *
     * @param context the context
     * @return true if usage access is supported
     */
    public static boolean isUsageAccessSupported(Context context) {

        // Needs Lollipop or later and at least one activity that can open the usage access
        // settings screen.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                context.getPackageManager().queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Store Celsius as the default temperature unit.
     *
     * @param context the context
     */
    public static void setDefaultTemperatureUnit(Context context) {

        // Stores the Celsius resource value as the fallback unit that createTemperature reads when
        // no user unit is set.
        SharedPrefsManager.getInstance()
                .putInt("pref_cpu_default_temperature_unit_value",
                        context.getResources().getInteger(R.integer.temp_unit_c_value));
    }

    /**
     * Open the junk cleaner
     *
     * @param context the context
     */
    public static void openJunkCleaner(Context context) {

        // A null context returns without opening anything.
        if (context == null) {
            return;
        }
        Intent intent;
        if (PermissionHelper.hasPermissions(context, PermissionGroups.storagePermissions)) {
            long lastScan = SharedPrefsManager.getInstance().getLong("last_junk_time",
                    0L);
            long now = System.currentTimeMillis();
            // A scan recorded less than 2 minutes (120,000 ms) ago opens JCNAA. An
            // older scan, or none (0), opens JCAA.
            if (now - lastScan < 2 * 60 * 1000) {
                intent = new Intent(context, JCNAA.class);
            } else {
                intent = new Intent(context, JCAA.class);
            }
        } else {
            // Without the storage permissions the JPGAA screen opens instead of either cleaner
            // screen.
            intent = new Intent(context, JPGAA.class);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Open Safe Browsing
     *
     * @param context the context
     */
    public static void openSafeBrowsing(Context context) {

        if (context == null) {
            return;
        }
        Intent intent;
        // Until the stored flag is true, or while it is missing, SBRWSAA opens. Once the flag is
        // set, SBRWAA opens.
        if (!SharedPrefsManager.getInstance().getBoolean("boolean_safe_browsing_START_clicked", false)) {
            intent = new Intent(context, SBRWSAA.class);
        } else {
            intent = new Intent(context, SBRWAA.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Toggle the flash light
     *
     * @param context the context
     */
    public static void runFllTask(Context context) {

        FlashManager flashManager = FlashManager.getInstance(context);
        // A new FllStatusListener is attached on every call, replacing the one set before.
        flashManager.setFlashListener(new FllStatusListener(context));
        try {
            if (flashManager.isFlashOn()) {
                flashManager.stopFlash();
            } else {
                flashManager.startFlash(0);
            }
        } catch (FlashNotSupportedException e) {
            // If the flash isn't supported, the camera is released rather than left held.
            flashManager.releaseCamera();
        }
    }

    /**
     * Create object that represents temperature unit
     *
     * @param context the context
     * @param temp    the temperature value
     * @return the {@link Temperature} object
     */
    public static Temperature createTemperature(Context context, int temp) {

        // The raw value goes through CpuCoolerHelper and is treated as Celsius before any unit is
        // applied.
        int valueInCelsius = CpuCoolerHelper.readTemperature(temp);
        Temperature temperature = new Temperature(valueInCelsius, TemperatureUnit.Celsius);
        // The unit comes from "pref_temperature_unit_value", falling back to the stored default,
        // then to 0. Only a value equal to the Celsius resource keeps Celsius. Any other value,
        // including 0 when it differs from that resource, converts to Fahrenheit.
        if (SharedPrefsManager.getInstance()
                .getInt("pref_temperature_unit_value",
                        SharedPrefsManager.getInstance()
                                .getInt("pref_cpu_default_temperature_unit_value", 0)) ==
                context.getResources().getInteger(R.integer.temp_unit_c_value)) {
            temperature.toCelsius();
        } else {
            temperature.toFahrenheit();
        }
        return temperature;
    }

    /**
     * Schedule the next boost
     *
     * @param context the context
     * @param delay   how long it will be delayed
     */
    public static void scheduleAutoBoost(Context context, long delay) {

        // Starts a service rather than sending a broadcast. The action differs from
        // scheduleBoost's, so the two get separate PendingIntents.
        Intent intent = new Intent(context, BoostNotificationService.class);
        intent.setAction("com.polaris.supercleaner.action.NOTIFY_AUTO_BOOST");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmHelper.scheduleAlarm(context, delay, pendingIntent);
    }

    public static void openMainAndFinish(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MAA.class));
        activity.finish();
    }

    /**
     * Schedule the next boost
     *
     * @param context the context
     * @param delay   how long it will be delayed
     */
    public static void scheduleBoost(Context context, long delay) {

        Intent intent = new Intent(context, BoostNotificationService.class);
        intent.setAction("com.polaris.supercleaner.action.NOTIFY_BOOST");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmHelper.scheduleAlarm(context, delay, pendingIntent);
    }

    public static int getMemoryUsagePercent(Context context) {

        long availableMemory = CommonUtil.estimateAvailableMemory(context);
        long totalMemory = AppUtil.getTotalMemory(context);
        // Example: 4,000 MB total and 1,000 MB estimated available give 0.75, which becomes 75.
        // The cast truncates, so 0.759 becomes 75.
        double percentage = (double) (totalMemory - availableMemory) / totalMemory;
        // Usage below 5%, including a negative value when the estimate is above the total, is
        // raised to 0.05 and reported as 5.
        if (percentage < 0.05) {
            percentage = 0.05;
        }
        return (int) (percentage * 100);
    }

    /**
     * Format the percentage value to ?.??%
     *
     * @param percentage the value in percentage
     * @return the formatted text
     */
    public static String formatPercent(double percentage) {

        // The argument is already a percentage, not a fraction: 12.3 becomes "12.30%". The decimal
        // separator follows the default locale.
        return String.format(Locale.getDefault(), "%.2f%%", percentage);
    }

    /**
     * Schedule auto-update
     *
     * @param context the context
     * @param delay   how long it will be delayed
     */
    public static void scheduleAutoUpdateVirus(Context context, long delay) {

        // The action differs from the other ARR alarms, so this one keeps its own PendingIntent.
        Intent intent = new Intent(context, ARR.class);
        intent.setAction("com.polaris.supercleaner.action.AUTO_UPDATE_VIRUS");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmHelper.scheduleAlarm(context, delay, pendingIntent);
    }

    public static String padTwoDigits(int number) {

        // Adds a leading zero to values below 10: 7 becomes "07" and 12 stays "12".
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * Show the feedback dialog for user
     *
     * @param context the context
     */
    public static void showFeedbackDialog(Context context, int category) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.feedback);
        builder.typeface("SFProDisplay_Regular.ttf", "SFProDisplay_Regular.ttf");
        builder.positiveText(R.string.submit);
        builder.negativeText(R.string.cancel);
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // With allowEmptyInput set to false, MaterialDialogs keeps the submit button disabled
        // while the text is empty. The category goes to FeedbackSubmitListener along with the
        // text.
        builder.input(R.string.feedback_hint, R.string.feedback_prefill, false,
                new FeedbackSubmitListener(category, context));
        builder.onNegative(new FeedbackCallback());
        builder.show();
    }

    public static String formatDuration(Long duration) {
        // The input is in milliseconds and is narrowed to int before dividing, so it must stay
        // within int range.
        int seconds = duration.intValue() / 1000;
        int minutes = 0;
        int hours = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        // Hours appear only when nonzero. Example: 3,725,000 ms is 3,725 s, which is 62 min 5 s,
        // which is 1 h 2 min 5 s, giving "01:02:05". 65,000 ms gives "01:05".
        return hours > 0 ? padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds) :
                padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    /**
     * Estimate available RAM after boost.
     *
     * @param context the context
     * @return the estimated available RAM
     */
    public static long estimateAvailableMemory(Context context) {

        long lastKillTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1);
        long now = System.currentTimeMillis();
        // The window is 5 minutes (300,000 ms) after the stored boost time. With no recorded boost
        // the time is 0, so the else branch runs.
        if (now - lastKillTime < 5 * 60 * 1000) {
            long availableAfterBoost = SharedPrefsManager.getInstance()
                    .getLong("available_memory_after_boost", 0L, 1);
            long actualAvailable = AppUtil.getAvailableMemory(context);
            // The product is taken before dividing by 100. Example: stored 2,000 MB, live 1,500 MB
            // and a random factor of 4 give 500 * 4 / 100 = 20, so the result is 1,980 MB. If the
            // live figure is higher, the compensation is negative and the result rises above the
            // stored figure.
            long compensation = (availableAfterBoost - actualAvailable) * CommonUtil.randomInRange(1, 10) / 100;
            // A stored value of 0 means no post-boost figure exists, so the live reading is
            // returned.
            return availableAfterBoost == 0 ? AppUtil.getAvailableMemory(context) :
                    availableAfterBoost - compensation;
        } else {
            long availableMemory = AppUtil.getAvailableMemory(context);
            // Once the window has passed, the stored post-boost figure is discarded and the live
            // reading is returned.
            SharedPrefsManager.getInstance().remove("available_memory_after_boost", 1);
            return availableMemory;
        }
    }

    /**
     * Show the application rating dialog
     *
     * @param context          the context
     * @param listener         the request listener
     * @param remindUncertains set it to true to show the dialog regardless of the rating state
     * @return false if the dialog was skipped
     */
    public static boolean showRateDialog(Context context, RatingListener listener, boolean remindUncertains) {

        // Unless remindUncertains is true, the dialog is skipped once the app is rated or while
        // rating is not due.
        if (!remindUncertains && (RemoteConfigManager.isRated() || !RemoteConfigManager.isRatingDue())) {
            return false;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_us_step1, null);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .create();
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        RateStarView rateView = contentView.findViewById(R.id.rate_star);
        // The star view reports its result through RatingResultListener, which gets the text view,
        // the caller's listener and the dialog. The close icon goes through RatingCloseListener.
        rateView.setOnResultListener(new RatingResultListener(tvContent, listener, context, dialog));
        ivClose.setOnClickListener(new RatingCloseListener(context, dialog));

        // Touching outside does not dismiss the dialog, so it closes only through its own controls
        // or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        // The dialog is shown only from a live Activity; otherwise false is returned.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Callback for the rating result
     */
    public interface RatingListener {

        /**
         * The caller's callback, passed through showRateDialog to RatingResultListener.
         */
        void onRated(int score);
    }

    public static void startAppProcessWorker() {

        // Uses the application context and no listener. Each call builds a new instance and starts
        // its own worker thread.
        AppProcessUtil appProcessUtil = new AppProcessUtil(MAPP.getInstance().getApplicationContext());
        appProcessUtil.startWorker();
    }

    /**
     * Schedule the notification cleaner check
     *
     * @param context the context
     * @param delay   how long it will be delayed
     */
    public static void scheduleNotificationCleanerCheck(Context context, long delay) {
        // Below Jelly Bean MR2 nothing is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent(context, ARR.class);
            intent.setAction("com.polaris.supercleaner.action.NOTIFICATION_CLEANER_CHECK");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmHelper.scheduleAlarm(context, delay, pendingIntent);
        }
    }

    /**
     * A general form of the ARR alarms. Calls with the same action share one PendingIntent,
     * because the request code is always 0.
     */
    public static void scheduleBroadcast(Context context, long delay, String action) {
        Intent intent = new Intent(context, ARR.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmHelper.scheduleAlarm(context, delay, pendingIntent);
    }

    public static void showJunkItemDialog(Context context, String name, String size, String path) {
        Dialog dialog = new Dialog(context, R.style.AppTheme_Dialog);
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_junk_item, null);
        TextView tvSize = itemView.findViewById(R.id.tv_size);
        TextView tvPath = itemView.findViewById(R.id.tv_path);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        tvName.setText(name);
        tvSize.setText(context.getString(R.string.dlg_junk_item_size, size));
        // An empty or null path hides the path row instead of showing an empty label.
        if (TextUtils.isEmpty(path)) {
            tvPath.setVisibility(View.GONE);
        } else {
            tvPath.setText(context.getString(R.string.dlg_junk_item_path, path));
        }
        TextView tvOk = itemView.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new DialogDismissListener(dialog));

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(itemView);
        // The dialog is shown only from an Activity that isn't finishing. Otherwise it is built
        // and dropped.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // After showing, the window is widened to the full screen width and centered.
                params.width = DensityUtils.getScreenWidth(context);
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }
    }

    public static void goToHomeAndFinish(BaseActivity activity) {
        // Opens the launcher's home screen first, then finishes the activity.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(home);
        activity.finish();
    }

    public static boolean tryStartActivity(Activity activity, Intent intent) {
        // Any failure to start, such as no activity matching the intent, shows the open_fail toast
        // and returns false.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.open_fail), true);
            return false;
        }
    }
}
