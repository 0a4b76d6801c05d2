/*
 * Manages the battery overlay window and the dialog that guides the user to grant overlay drawing
 * and usage access. A single instance holds the application context and its WindowManager.
 * showOverlay adds a BatteryFloatView only when overlays are allowed and
 * BatteryImproveManager.shouldShow agrees, then records the show time; hideOverlay releases and
 * removes the view. showGuideDialog rate-limits itself through a stored count and wires its
 * buttons to DismissClickListener and to AllowClickListener, which calls back into
 * showOverlayPermissionRequest.
 */
package com.dalvevan.cleaner.fctn.btr.improve.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.btr.improve.floatview.BatteryFloatView;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

public class FloatWindowGuide {

    private static volatile FloatWindowGuide instance;
    private WindowManager windowManager;
    private BatteryFloatView overlayView;
    /**
     * Package-private so the click listeners can read it. It is always the application context set
     * by getInstance.
     */
    Context context;

    private FloatWindowGuide(Context context) {
        this.context = context;
        getWindowManager();
    }

    /**
     * Double-checked locking on a volatile field. The application context is stored so the
     * singleton does not keep an Activity alive.
     */
    public static FloatWindowGuide getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindowGuide.class) {
                if (instance == null) {
                    instance = new FloatWindowGuide(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The flags start with five bits; clearing touch-modal and not-focusable leaves
     * watch-outside-touch, no-limits and dim-behind. As a result, the overlay takes touches and
     * focus and dims what lies behind it by 0.1, shown as a full-width bar anchored to the bottom.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams floatParams = new WindowManager.LayoutParams();
        floatParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        floatParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // From Android O, apps must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.dimAmount = 0.1f;
        floatParams.alpha = 1.0f;
        floatParams.gravity = Gravity.BOTTOM;
        floatParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        floatParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return floatParams;
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Before Android M the permission is granted at install, so true is returned. Any exception
     * from the check counts as not granted.
     */
    public static boolean canDrawOverlays(Context context) {
        try {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                    Settings.canDrawOverlays(context) :
                    true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Shows a tip naming the app, then opens the overlay permission screen with request code 1000.
     * If that fails, the app's details settings screen is opened with the same code.
     */
    public void showOverlayPermissionRequest(Activity activity) {
        try {
            String desc = activity.getResources().getString(R.string.float_window_permission_desc,
                    activity.getResources().getString(org.litepal.R.string.app_name));
            PermissionTipHelper.getInstance().showTip(activity, desc);

            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.addFlags(0x40000000);
            intent.setFlags(0x800000);

            activity.startActivityForResult(intent, 1000);
        } catch (Exception ignore) {
            try {
                Intent localIntent1 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent1.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(localIntent1, 1000);
            } catch (Exception ignored) {
                Logger.log(ignored);
            }
        }
    }

    public void showOverlay() {
        try {
            // Both the permission and the show rules must pass; otherwise nothing is added and no
            // show time is recorded.
            if (canDrawOverlays(context) && BatteryImproveManager.getInstance(context).shouldShow()) {
                if (overlayView == null) {
                    overlayView = new BatteryFloatView(context);
                }
                if (windowManager == null) {
                    getWindowManager();
                }
                windowManager.addView(overlayView, createLayoutParams());
                // Recorded only after addView returns, so a failed add does not start the 4 h
                // wait.
                BatteryImproveManager.getInstance(context).recordShowTime();
            }
        } catch (Exception ignore) {
            Logger.log(ignore);
        }
    }

    public void hideOverlay() {
        try {
            if (overlayView != null) {
                // The view is released before it is removed. The field is cleared on every path,
                // so the next showOverlay builds a new view.
                overlayView.release();
            }
            if (overlayView != null && windowManager != null) {
                windowManager.removeView(overlayView);
            }
        } catch (Exception ignore) {
            Logger.log(ignore);
        } catch (Throwable ignore) {
            overlayView = null;
        }
        overlayView = null;
    }

    public void showGuideDialog(Activity activity) {
        // There is nothing to ask for when both permissions are already granted.
        if (canDrawOverlays(context) && UsageAccessHelper.hasUsageAccess(activity)) {
            return;
        }

        long firstInstalledTime = SharedPrefsManager.getInstance().getLong("first_installed_time",
                System.currentTimeMillis());
        final int guideCount = SharedPrefsManager.getInstance().getInt("pref_int_float_permission_guide_count",
                0);
        long deltaFromInstall = System.currentTimeMillis() - firstInstalledTime;

        // Shows at most twice: first once more than 2 h have passed since install with count 0,
        // then after 12 h with count 1. Example: 3 h after install with count 0, the dialog shows
        // and the count becomes 1. At 5 h it returns, because count 1 needs more than 12 h. A
        // missing install time defaults to now, so the delta stays near 0.
        if (!((deltaFromInstall > 2 * 60 * 60 * 1000 && guideCount == 0)
                || (deltaFromInstall > 12 * 60 * 60 * 1000 && guideCount == 1))) {
            return;
        }

        // The count is increased before the dialog is built. An attempt counts as used even if
        // the activity is finishing and the dialog does not appear.
        SharedPrefsManager.getInstance().putInt("pref_int_float_permission_guide_count",
                guideCount + 1);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_battery_float_permission, null);
        if (v != null) {
            // Each permission line is hidden when that permission is already granted, so the
            // dialog lists only what is missing.
            if (canDrawOverlays(context)) {
                v.findViewById(R.id.tv_permission_float).setVisibility(View.GONE);
            }
            if (UsageAccessHelper.hasUsageAccess(activity)) {
                v.findViewById(R.id.tv_permission_access).setVisibility(View.GONE);
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                    activity);
            builder.setView(v);
            final android.support.v7.app.AlertDialog dialog = builder.create();
            ImageView dismiss = v.findViewById(R.id.iv_close);
            dismiss.setOnClickListener(new DismissClickListener(this, dialog));
            TextView allow = v.findViewById(R.id.tv_allow);
            allow.setOnClickListener(new AllowClickListener(this, dialog, activity));

            // Skipped when the activity is finishing, and in that case no show event is logged.
            if (!activity.isFinishing()) {
                dialog.show();
                EventLogger.logEvent(context, "auth_battery_optimize_guide_show");
            }
        }
    }
}
