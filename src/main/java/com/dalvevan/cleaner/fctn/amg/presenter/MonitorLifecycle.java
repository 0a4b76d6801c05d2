package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

/**
 * Lifecycle for loading the installed-app list; start5 begins loading and stop cancels delivery.
 */
public interface MonitorLifecycle {

    void start5(Context context);

    void stop();
}
