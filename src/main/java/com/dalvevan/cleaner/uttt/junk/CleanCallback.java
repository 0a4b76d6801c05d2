/*
 * The listener contract for a scan-and-clean run. It has events for the whole clean, per-app scan
 * and clean phases that carry a Context, and item events that carry one CleanChildItem or a list
 * of them. JunkCleaner.startScanning hands an implementation to its CleanHandler. cleanItems takes
 * a separate CleanScanListener for the clean's progress.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;

import com.dalvevan.cleaner.entity.CleanChildItem;

import java.util.List;

public interface CleanCallback {

    /**
     * This is the only event that delivers several lists in one call, so an implementer receives
     * the three groups together rather than one by one.
     */
    void onAllItemsScanned(List<CleanChildItem> list, List<CleanChildItem> list1, List<CleanChildItem> list2);

    void onAppCleanFinish(Context context, List<CleanChildItem> list);

    void onAppCleanProgress(Context context, int i, int i2);

    void onAppCleanSize(Context context, long j);

    void onAppCleanStart(Context context);

    void onAppScanFinish(Context context, List<CleanChildItem> list);

    void onAppScanProgress(Context context, int i, int i2);

    void onAppScanSize(Context context, long j);

    void onAppScanStart(Context context);

    void onCleanCancel();

    void onCleanFinish();

    void onCleanStart();

    void onItemCleaned(CleanChildItem cleanItem);

    void onItemDeleted(CleanChildItem cleanItem);

    void onItemExpanded(CleanChildItem cleanItem);

    void onItemScanned(CleanChildItem cleanItem);

    void onItemSelected(CleanChildItem cleanItem);

    void onItemSkipped(CleanChildItem cleanItem);

    void onItemsCleaned(List<CleanChildItem> list);

    void onItemsScanned(List<CleanChildItem> list);

    void onItemsSkipped(List<CleanChildItem> list);

    void onScanDone();
}
