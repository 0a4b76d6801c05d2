package com.dalvevan.cleaner.fctn.bst.process;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

/**
 * Callbacks from BoostPresenter; none arrive after the presenter is stopped.
 */
public interface BoostListener {
    void onProgress(int totalNum, int completeNum);

    void onResult(long totalRam, long availableRam, int percent);

    void onProcesses(List<AppProcessInfo> processes);

    void onPrepare();

    void onStart();

    void onReset();
}
