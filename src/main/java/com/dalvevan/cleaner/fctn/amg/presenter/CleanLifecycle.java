/*
 * Two-call lifecycle: start with a Context, then stop to detach.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import android.content.Context;

public interface CleanLifecycle {
    void start(Context context);
    void stop();
}
