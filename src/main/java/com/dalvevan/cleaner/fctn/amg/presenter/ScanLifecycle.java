/*
 * Start-with-context and stop pair that CleanPresenter uses to drive its scanner.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

public interface ScanLifecycle {
    void start(Context context);
    void stop();
}
