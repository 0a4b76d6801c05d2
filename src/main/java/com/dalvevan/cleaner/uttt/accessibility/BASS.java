package com.dalvevan.cleaner.uttt.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.dalvevan.cleaner.uttt.accessibility.forcestop.ForceStopController;

import java.util.List;

/**
 * Boost accessibility service: force stops apps through the Settings app's details screen.
 */
public class BASS extends AccessibilityService {
    // 1: force stopping; events are passed to the controller only in this mode
    private static int mode;
    // the user chose the accessibility boost: once the service is switched on, go back to the app
    private static boolean enabled;
    private static boolean backOnEvent;

    private ForceStopController controller;

    public static Intent newCommandIntent(Context context, int command) {
        Intent intent = new Intent(context, BASS.class);
        intent.putExtra("extra_key_command", command);
        return intent;
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void setBackOnEvent(boolean back) {
        backOnEvent = back;
    }

    public static void startCleaningWithList(Context context, List<String> packageNames) {
        ForceStopController.startForceStop(context, packageNames);
    }

    /**
     * Ends the run: the queue stops and the boost screen is told to show its result.
     */
    public static void startCleaning(Context context) {
        ForceStopController.requestStop(context);
    }

    private ForceStopController getController() {
        if (controller == null) {
            controller = new ForceStopController(this, new NodeRecycler());
            controller.initialize();
        }
        return controller;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        getController();
        if (enabled) {
            enabled = false;
            backOnEvent = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getController().handleCommand(intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (backOnEvent && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            backOnEvent = false;
            performGlobalAction(GLOBAL_ACTION_BACK);
            return;
        }
        if (mode == 1) {
            getController().onEvent(event);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (controller != null) {
            controller.unbind(intent);
        }
        return super.onUnbind(intent);
    }
}
