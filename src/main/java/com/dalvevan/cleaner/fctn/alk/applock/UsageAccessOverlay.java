/*
 * Singleton that places a full-screen translucent window with the usage access guidance layout
 * over other apps and removes it again. show adds the view and schedules OverlayHideTask on the
 * handler for five seconds later; hide removes the view and drops that pending task. The close
 * icon, any touch, and Back or Settings key presses all route to hide, and isShowing keeps
 * repeated show or hide calls from adding or removing the view twice.
 */
package com.dalvevan.cleaner.fctn.alk.applock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvevan.cleaner.view.FloatingWindowView;
import com.polaris.supercleaner.R;

/**
 * Shows a floating usage access guidance window over other apps
 *
 */
public class UsageAccessOverlay {

    private View overlayView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams;
    private Handler handler;

    private static UsageAccessOverlay instance;
    private Boolean isShowing = false;

    private UsageAccessOverlay(Context context) {
        // Switched to the application context so the singleton holds no Activity.
        context = context.getApplicationContext();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_SYSTEM_ALERT before Android O and TYPE_APPLICATION_OVERLAY from O on, as the
        // platform requires for windows drawn over other apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity=Gravity.CENTER;

        overlayView = inflateOverlayView(context);
        ImageView buttonClose = (ImageView)overlayView.findViewById(R.id.iv_close);
        buttonClose.setOnClickListener(new OverlayButtonListener(this));
        // The Handler binds to the looper of the thread that first calls getInstance, so that
        // thread must have one.
        handler = new Handler();
    }

    private View inflateOverlayView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        FloatingWindowView layout = (FloatingWindowView) layoutInflater.inflate(R.layout.layout_float_usage_access_guidance, null);

        layout.setOnTouchListener(new OverlayTouchListener(this));
        layout.setOnKeyListener(new OverlayKeyListener(this));

        return layout;
    }

    public static synchronized UsageAccessOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new UsageAccessOverlay(context);
        }

        return instance;
    }

    final void hide() {
        if (isShowing) {
            windowManager.removeView(overlayView);
            isShowing = false;

            // Removing all callbacks cancels a pending auto-hide, so a later show starts a fresh
            // five-second timer.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void show() {
        if (!isShowing) {
            windowManager.addView(overlayView, layoutParams);
            isShowing = true;

            handler.postDelayed(new OverlayHideTask(this), 5000);
        }
    }
}
