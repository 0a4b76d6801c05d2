package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

/**
 * Lifecycle for loading the installed-app list; start begins loading and stop cancels delivery.
 */
public interface MonitorLifecycle {

    void start(Context context);

    void stop();
}
