/*
 * Start-with-context and stop pair implemented by the app-list presenter.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

public interface ManagerLifecycle {
    void start(Context context);
    void stop();
}
