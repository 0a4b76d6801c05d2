package com.dalvevan.cleaner.uttt.accessibility;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

/**
 * One job of BASS: it gets the service's commands and accessibility events.
 */
public abstract class BaseAccessibilityHandler {
    public final Context context;
    public final NodeRecycler recycler;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // package name of the app being handled
    public String name;
    // the last window event came from the screen the handler waits for
    public boolean running;
    public boolean paused;

    public BaseAccessibilityHandler(BASS service, NodeRecycler recycler) {
        this.context = service;
        this.recycler = recycler;
    }

    public abstract void initialize();

    public abstract void unbind(Intent intent);

    public abstract void handleCommand(Intent intent);

    public abstract void onEvent(AccessibilityEvent event);
}
