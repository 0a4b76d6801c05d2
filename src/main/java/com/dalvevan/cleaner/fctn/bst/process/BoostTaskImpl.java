/*
 * Does the memory and process work behind BoostPresenter. start spawns a background
 * StartBoostRunnable. runBoost filters a process list, marks each entry selected and posts it to
 * BoostHandler, which hands it to the presenter on the looper of the thread that built the task.
 * The last_boost_time preference decides in both paths whether the last boost was under 120000 ms
 * ago.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppProcessUtil;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class BoostTaskImpl implements BoostTask {

    BoostPresenter presenter;
    BoostHandler handler;


    public BoostTaskImpl(BoostPresenter presenter) {
        handler=new BoostHandler(this);
        this.presenter = presenter;
    }

    @Override
    public void start(Context context) {
        new Thread(new StartBoostRunnable(this, context)).start();
    }

    /**
     * Runs on worker threads and edits the passed list in place, so the same list object later
     * reaches the presenter.
     */
    final void runBoost(Context context, List<AppProcessInfo> processes) {

        AppProcessUtil.removeWhitelistedApps(processes);
        // boosted within the last two minutes
        if (System.currentTimeMillis()-SharedPrefsManager.getInstance().getLong("last_boost_time",0L,1)<120000L) {
            List<AppProcessInfo> systemProcesses = AppProcessUtil.getSystemProcesses();
            if (systemProcesses != null)
                AppProcessUtil.removeListedProcesses(processes, systemProcesses);
        } else {
            AppProcessUtil.onBoostFinished(context);
        }
        Iterator iterator = processes.iterator();
        while (iterator.hasNext()) {
            ((AppProcessInfo) iterator.next()).isSelected = true;
        }
        handler.sendMessage(handler.obtainMessage(1, processes));

    }

    @Override
    public void cancel() {
        // Nulling the presenter means a result still being computed on a worker thread is dropped
        // at its null check.
        presenter = null;
        // A null token removes every pending message and callback, including an undelivered
        // process list.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void computeResult(Context context) {
        long totalRam = AppUtil.getTotalMemory(context);
        long availableRam;

        if (System.currentTimeMillis()-SharedPrefsManager.getInstance().getLong("last_boost_time",0L,1)<120000L) {
            // Inside the window, the figure saved after the last boost is reported. A stored zero
            // means none was saved, so the live value is read instead.
            availableRam = SharedPrefsManager.getInstance().getLong("available_memory_after_boost", 0L, 1);
            if (availableRam == 0) {
                availableRam = AppUtil.getAvailableMemory(context);
            }
        } else {
            availableRam = AppUtil.getAvailableMemory(context);
            AppProcessUtil.onBoostFinished(context);
        }

        // Fraction of RAM in use; for example, 4000 total and 1000 available gives 0.75.
        double percentDouble = (double) (totalRam - availableRam) / (double) totalRam;

        // report at least 5% usage
        if (percentDouble < 0.05) {
            percentDouble = 0.05d;
            // With 4000 total and 3900 available the fraction is 0.025, so it is raised to 0.05
            // and available is rewritten to 3800 to match.
            availableRam = totalRam - ((long) (totalRam * 0.05d));
        }

        // Truncates, so 0.759 reports 75.
        int percentInt = (int) (100.0d * percentDouble);
        if (presenter != null) {
            presenter.notifyResult(totalRam, availableRam, percentInt);
        }
    }


    /**
     * Holds the task weakly so a queued message does not keep it alive. Message 0 starts a fresh
     * process scan through a BoostProcessListener, and message 1 carries the final list to the
     * presenter.
     */
    static class BoostHandler extends Handler {
        private WeakReference<BoostTaskImpl> taskRef;

        public BoostHandler(BoostTaskImpl task) {
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(Message message) {
            BoostTaskImpl task = taskRef.get();
            if (task != null) {
                switch (message.what) {
                    case 0:
                        (new AppProcessUtil(MAPP.getContext(), new BoostProcessListener(this, task))).startWorker();
                        return;
                    case 1:
                        List processes = (List) message.obj;
                        if (task.presenter != null) {
                            task.presenter.notifyProcesses(processes);
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }


}
