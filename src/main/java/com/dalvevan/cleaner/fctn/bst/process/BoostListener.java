/*
 * Receives what the boost presenter forwards: scan progress counts, RAM totals with a usage
 * percent, the process list, and finish or empty states.
 */
package com.dalvevan.cleaner.fctn.bst.process;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

public interface BoostListener {
    void onScanProgress(int totalNum, int completeNum);

    void onMemoryProgress(long totalRam, long availableRam, int percent);

    void onProcessesLoaded(List<AppProcessInfo> processes);

    void onBoostFinished();

    void showEmptyState();

    void onBoostComplete();
}
