/*
 * Worker contract used by the presenter: compute memory usage, start a boost, and cancel.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import android.content.Context;

public interface BoostTask {
    void computeResult(Context context);

    void cancel();
    void start(Context context);
}
