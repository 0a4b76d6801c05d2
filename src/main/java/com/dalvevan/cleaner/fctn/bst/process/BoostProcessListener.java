/*
 * Adapts AppProcessUtil's scan callbacks to the boost flow. Progress goes to the task's presenter.
 * A non-empty process list is handed to a new thread that runs the task's boost. A null or empty
 * list makes the presenter show the empty state.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import android.content.Context;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;

import java.util.List;

class BoostProcessListener implements AppProcessUtil.AppProcessListener {
    final BoostTaskImpl.BoostHandler handler;
    final BoostTaskImpl task;

    BoostProcessListener(BoostTaskImpl.BoostHandler handler, BoostTaskImpl task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onProgress(Context context, int total, int index) {
        if (task.presenter != null) {
            task.presenter.notifyProgress(total, index);

        }
    }

    @Override
    public void onSizeChanged(Context context, long milliSeconds) {

    }


    /**
     * The boost runs on its own thread because runBoost filters the list before posting it back
     * through the handler.
     */
    @Override
    public void onProcessesChanged(Context context, List<AppProcessInfo> processes) {
        if (processes != null && !processes.isEmpty()) {
            new Thread(new ProcessBoostRunnable(this, processes)).start();
        } else if (task.presenter != null) {
            task.presenter.start();
        }

    }
}
