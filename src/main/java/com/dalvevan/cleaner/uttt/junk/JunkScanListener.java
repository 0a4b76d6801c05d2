package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;

import com.dalvevan.cleaner.entity.CleanChildItem;

import java.util.List;

/**
 * Turns JunkCleaner's scan events into one callback per junk group. The handler codes behind each
 * event are those JunkCleaner posts: system cache 0/2/3, memory 6/8/9, files 12-15 (15 an APK
 * find), app cache 17-19, residue 20-22, ads 23-25. Big-file finds (16) have no group here.
 */
public abstract class JunkScanListener extends CleanCallbackAdapter {

    public void onSystemCacheScanStart(Context context) {
    }

    public void onSystemCacheSizeFound(Context context, long cacheSize) {
    }

    public void onSystemCacheScanFinish(Context context, List<CleanChildItem> cacheList) {
    }

    public void onMemoryScanStart(Context context) {
    }

    public void onMemorySizeFound(Context context, long cacheSize) {
    }

    public void onMemoryScanFinish(Context context, List<CleanChildItem> cacheList) {
    }

    public void onSystemTempScanStart() {
    }

    public void onFileItemFound(CleanChildItem item) {
    }

    public void onSystemTempScanFinish(List<CleanChildItem> level1, List<CleanChildItem> level2, List<CleanChildItem> level3) {
    }

    public void onAppCacheScanStart() {
    }

    public void onCacheItemFound(CleanChildItem item) {
    }

    public void onAppCacheScanFinish(List<CleanChildItem> cacheList) {
    }

    public void onResidueScanStart() {
    }

    public void onResidueItemFound(CleanChildItem item) {
    }

    public void onResidueScanFinish(List<CleanChildItem> residueList) {
    }

    public void onAdScanStart() {
    }

    public void onJunkItemFound(CleanChildItem item) {
    }

    public void onAdScanFinish(List<CleanChildItem> adList) {
    }

    @Override
    public void onAppScanStart(Context context) {
        onSystemCacheScanStart(context);
    }

    @Override
    public void onAppScanSize(Context context, long size) {
        onSystemCacheSizeFound(context, size);
    }

    @Override
    public void onAppScanFinish(Context context, List<CleanChildItem> list) {
        onSystemCacheScanFinish(context, list);
    }

    @Override
    public void onAppCleanStart(Context context) {
        onMemoryScanStart(context);
    }

    @Override
    public void onAppCleanSize(Context context, long size) {
        onMemorySizeFound(context, size);
    }

    @Override
    public void onAppCleanFinish(Context context, List<CleanChildItem> list) {
        onMemoryScanFinish(context, list);
    }

    @Override
    public void onCleanFinish() {
        onSystemTempScanStart();
    }

    @Override
    public void onItemExpanded(CleanChildItem item) {
        onFileItemFound(item);
    }

    @Override
    public void onItemSkipped(CleanChildItem item) {
        onFileItemFound(item);
    }

    @Override
    public void onAllItemsScanned(List<CleanChildItem> apks, List<CleanChildItem> temps, List<CleanChildItem> bigFiles) {
        onSystemTempScanFinish(apks, temps, bigFiles);
    }

    @Override
    public void onCleanCancel() {
        onAppCacheScanStart();
    }

    @Override
    public void onItemSelected(CleanChildItem item) {
        onCacheItemFound(item);
    }

    @Override
    public void onItemsSkipped(List<CleanChildItem> list) {
        onAppCacheScanFinish(list);
    }

    @Override
    public void onScanDone() {
        onResidueScanStart();
    }

    @Override
    public void onItemScanned(CleanChildItem item) {
        onResidueItemFound(item);
    }

    @Override
    public void onItemsCleaned(List<CleanChildItem> list) {
        onResidueScanFinish(list);
    }

    @Override
    public void onCleanStart() {
        onAdScanStart();
    }

    @Override
    public void onItemCleaned(CleanChildItem item) {
        onJunkItemFound(item);
    }

    @Override
    public void onItemsScanned(List<CleanChildItem> list) {
        onAdScanFinish(list);
    }
}
