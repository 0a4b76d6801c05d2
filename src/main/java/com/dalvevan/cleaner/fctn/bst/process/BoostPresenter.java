/*
 * Sits between a BoostListener and a BoostTaskImpl that it creates itself. UI calls pass down to
 * the task, and the task reports back through the notify methods, which forward to the listener.
 * Every forward checks for a null listener. After stop clears the listener and cancels and drops
 * the task, late results are discarded.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import android.content.Context;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

public class BoostPresenter {

    private BoostListener listener;
    private BoostTask task;


    public BoostPresenter(BoostListener listener) {
        task = new BoostTaskImpl(this);
        this.listener = listener;
    }

    public void setListener(BoostListener listener) {
        this.listener = listener;
    }

    /**
     * Used when no processes were found: it reports the finish first and then the empty state.
     */
    public void start() {
        if (listener != null) {
            listener.onBoostFinished();
            listener.showEmptyState();
        }

    }

    public void stop() {
        listener = null;
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void notifyProgress(int totalNum, int completeNum) {
        if (listener != null) {
            listener.onScanProgress(totalNum,completeNum);
        }
    }

    public void computeResult(Context context) {
        if (task != null)
            task.computeResult(context);

    }

    public void notifyResult(long totalRam, long availableRam, int percent) {
        if (listener != null) {
            listener.onMemoryProgress(totalRam, availableRam, percent);
        }
    }

    /**
     * The listener hears of completion before the task begins its background work.
     */
    public void startBoost(Context context) {
        if (listener != null) {
            listener.onBoostComplete();
        }
        if (task != null) {
            task.start(context);
        }
    }

    public void notifyProcesses(List<AppProcessInfo> processes) {
        if (listener != null) {
            // onBoostFinished comes before the list, the same order start uses before showEmptyState.
            listener.onBoostFinished();
            listener.onProcessesLoaded(processes);
        }

    }

}
