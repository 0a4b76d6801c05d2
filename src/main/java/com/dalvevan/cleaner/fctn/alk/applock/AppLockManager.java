/*
 * Decides when a locked app must show the lock screen and keeps the app lock settings.
 * checkForegroundApp finds the foreground package (the top running task before Lollipop, the
 * latest move-to-foreground usage event afterwards), and if app lock is on and that package is
 * locked and not flagged unlocked, it starts GULAA for that package. Settings such as lock type,
 * relock trigger, mugshot switch and intruder count live in SharedPrefsManager under fixed keys,
 * read and written through static getters and setters. Per-package locked and unlocked flags live
 * in the AppLockDao, which UnlockAllRunnable reaches through the package-visible lockInfoStore
 * field.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.log.Logger;
import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.applock.GULAA;
import com.dalvevan.cleaner.applock.LockMode;
import com.dalvevan.cleaner.applock.LockTrigger;
import com.dalvevan.cleaner.fctn.alk.event.LockStateEvent;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.view.RobotoMediumTextView;
import com.polaris.supercleaner.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppLockManager {
    /*===================================FIELDS=======================================================*/
    private Context context;
    private ActivityManager activityManager;

    /**
     * Per-package lock records; package-visible so UnlockAllRunnable can clear unlocked flags from
     * its own thread.
     */
    AppLockDao lockInfoStore;

    //Package name of last loaded lock screen
    public String lastLoadPackageName;

    /**
     * Builds the store and the ActivityManager from the given context; checkForegroundApp passes
     * both on to getForegroundPackage.
     */
    public AppLockManager(Context context) {
        this.context = context;
        lockInfoStore = new AppLockDao(context);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
    /*开启选项*/
    public static void setMugshotEnabled(Context context, boolean enabled) {
        SharedPrefsManager.getInstance().putBoolean("pref_intruder_mugshot_enabled", enabled);
    }
    public static boolean isPatternLineVisible(Context context) {
        return SharedPrefsManager.getInstance().getBoolean("pref_is_pattern_line_visible", true);
    }
    /*锁类型*/
    public static LockMode getLockType(Context context) {
        // Reads the stored int and maps it back through LockMode.fromValue; with nothing stored it
        // falls back to GESTURE.
        return LockMode.fromValue(SharedPrefsManager.getInstance().getInt("lock_type", LockMode.GESTURE.getValue()));
    }
    public static boolean isMugshotEnabled(Context context) {
        // Mugshot capture counts as on when it has never been set.
        return SharedPrefsManager.getInstance().getBoolean("pref_intruder_mugshot_enabled", true);
    }

    /**
     * Collects the package of each activity resolved for a MAIN intent in the HOME category, that
     * is the installed launchers; checkForegroundApp uses this list to tell when the user has gone
     * to the home screen.
     */
    private List<String> getHomeLauncherPackages() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfo) {
            names.add(info.activityInfo.packageName);
        }

        return names;
    }
    public static void showEnableIntruderDialog(final Activity activity) {
        // Shows nothing when the camera permission is already granted, since the dialog only leads
        // to requesting it.
        if (PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
            // There's already CAMERA permission
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_enable_intruder, null);

        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(v).setCancelable(false).create();

        ImageView close_btn = v.findViewById(R.id.iv_close);
        close_btn.setAlpha(0.5F);
        close_btn.setOnClickListener(new DismissDialogListener(dialog));

        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        tv_content.setText(activity.getString(R.string.dlg_intruder_desc));

        RobotoMediumTextView tv_turn_on = (RobotoMediumTextView) v.findViewById(R.id.tv_turn_on);
        // The turn-on button hands off to PermissionRequestListener, which asks for the camera
        // permission or opens app settings and then dismisses the dialog.
        tv_turn_on.setOnClickListener(new PermissionRequestListener(activity, dialog));

        if (activity == null || activity.isFinishing()) {
            return;
        }

        dialog.show();
        // Set a fixed dialog width of 320dp
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // DensityUtils turns the dp value into pixels for the screen density, e.g. 640 px at a
            // density of 2.0; the height wraps the content.
            params.width = DensityUtils.dpToPx(activity, 320.0F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
    /**
     * Starts the lock screen for pkg in a new task, which Android requires when the context is not
     * an Activity; the extras tell GULAA which package to guard and pass the action string
     * lock_action_go_home.
     */
    private void launchLockScreen(String pkg) {
        Intent intent = new Intent(context, GULAA.class);
        intent.putExtra("lock_package_name", pkg);
        intent.putExtra("lock_action", "lock_action_go_home");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /*Post an event to notify receiver*/
    public void postDisabledLockEvent() {
        EventBus
                .getDefault()
                .post(new LockStateEvent(LockStateEvent.DISABLED));
    }
    /**
     * Runs UnlockAllRunnable on a new thread so the database writes stay off the caller's thread;
     * it returns at once and gives no completion signal.
     */
    public void unlockAllInBackground() {
        final UnlockAllRunnable runnable = new UnlockAllRunnable(this);
        new Thread(runnable).start();
    }
    /**
     * When app lock is on and the relock trigger is AFTER_SCREEN_OFF, clears the unlocked flag of
     * each locked app so each asks again on its next launch.
     */
    public void relockOnScreenOff() {
        if ((SharedPrefsManager.getInstance().getBoolean("app_lock_state", false)
            && getRelockType(context) == LockTrigger.AFTER_SCREEN_OFF)) unlockAllInBackground();
    }
    public static LockTrigger getRelockType(Context context) {
        // Falls back to AFTER_APP_CLOSED when no relock type has been stored.
        int data_int = SharedPrefsManager.getInstance().getInt("pref_relock_type", LockTrigger.AFTER_APP_CLOSED.getValue());
        return LockTrigger.fromValue(data_int);
    }
    public void postEnabledLockEvent() {
        EventBus.getDefault().post(new LockStateEvent(LockStateEvent.ENABLED));
    }
    public static void setIntruderTriggerCount(Context context, int count) {
        SharedPrefsManager.getInstance().putInt("pref_intruder_trigger_count", count);
    }
    public static void setRelockType(Context context, LockTrigger type) {
        SharedPrefsManager.getInstance().putInt("pref_relock_type", type.getValue());
    }

public static void setLockType(Context contexts, LockMode data_lock) {
        // A null mode is ignored and the stored lock type stays as it was.
        if (data_lock != null) {
            SharedPrefsManager.getInstance().putInt("lock_type", data_lock.getValue());
        }
}
    public static void setPatternLineVisible(Context context, boolean visible) {
        SharedPrefsManager.getInstance().putBoolean("pref_is_pattern_line_visible", visible);
    }
    /**
     * Check if package name refers to this app
     * @param package_name package name to check
     * @return True is it refers to this package, false otherwise
     */
    private boolean isOwnPackage(String package_name) {
        // checkForegroundApp skips this package so the app's own screens do not trigger a lock.
        return package_name.equals("com.polaris.supercleaner");
    }
    public static int getIntruderTriggerCount(Context context) {
        // Falls back to 3 when no count has been stored.
        return SharedPrefsManager.getInstance().getInt("pref_intruder_trigger_count", 3);
    }

    //ANDROID API<21 getForeground
    public String getForegroundPackage(Context context, ActivityManager activityManager) {
        // Any exception is logged and the method falls through to return an empty string, so
        // callers get "" instead of an error.
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop the top activity of the single most recent running task names
                // the foreground app.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                if (tasks != null && !tasks.isEmpty()) {
                    ComponentName componentInfo = tasks.get(0).topActivity;
                    return componentInfo.getPackageName();
                }
            } else {
                String currentApp = "";
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long timeNow = System.currentTimeMillis();
                // One Event object is reused; getNextEvent overwrites it on each pass.
                UsageEvents.Event event = new UsageEvents.Event();
                if (usm == null) return "";
                // Scans usage events of the last 10 000 ms and keeps the package of the latest
                // MOVE_TO_FOREGROUND event; e.g. app A then app B moving to the foreground yields
                // B. With no such event in the window, currentApp stays empty and "" is returned.
                UsageEvents queryEvents = usm.queryEvents(timeNow-10000, timeNow);
                while (queryEvents.hasNextEvent()) {
                    queryEvents.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        currentApp = event.getPackageName();
                    }
                }

                if (!TextUtils.isEmpty(currentApp)) {
                    return currentApp;
                }
            }

        } catch (Exception ex) {
            Logger.log("AppLockUtil", ex.toString());
        }
        return "";
    }
    /**
     * Does nothing unless app lock is on and a non-empty foreground package other than this app is
     * found.
     */
    public void checkForegroundApp() {
        String current_application = getForegroundPackage(context, activityManager);
        boolean app_lock_on = SharedPrefsManager.getInstance().getBoolean("app_lock_state", false);
        if (app_lock_on && !isOwnPackage(current_application) && !TextUtils.isEmpty(current_application)) {
            LockTrigger relockType = getRelockType(context);
            // The last loaded package is read fresh from preferences on each check and copied into
            // the public field.
            lastLoadPackageName = SharedPrefsManager.getInstance().getString("last_load_package_name", "");
            // Leaving the last unlocked app for the home screen locks it again
            if (relockType == LockTrigger.AFTER_APP_CLOSED && !TextUtils.isEmpty(lastLoadPackageName) && !TextUtils.isEmpty(current_application) && !lastLoadPackageName.equals(current_application) && (getHomeLauncherPackages().contains(current_application) || current_application.contains("launcher"))) {
                if (lockInfoStore.isUnlocked(lastLoadPackageName)) lockInfoStore.setUnlocked(lastLoadPackageName, false);
            }
            // The lock screen starts only for packages stored as locked whose unlocked flag is not
            // set; while that flag is set, further checks leave the package alone.
            if (lockInfoStore.isLockedPackage(current_application) && !lockInfoStore.isUnlocked(current_application)) launchLockScreen(current_application);
        }
    }
}
