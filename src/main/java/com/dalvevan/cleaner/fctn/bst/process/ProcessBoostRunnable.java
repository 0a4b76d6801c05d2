/*
 * Runs the task's boost at background thread priority, using the context from MAPP and the process
 * list the scan produced.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import android.os.Process;

import com.dalvevan.cleaner.MAPP;

import java.util.List;

class ProcessBoostRunnable implements Runnable {
    final BoostProcessListener listener;
    final List processes;

    ProcessBoostRunnable(BoostProcessListener listener, List processes) {
        this.listener = listener;
        this.processes = processes;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        listener.task.runBoost(MAPP.getContext(), processes);
    }
}
