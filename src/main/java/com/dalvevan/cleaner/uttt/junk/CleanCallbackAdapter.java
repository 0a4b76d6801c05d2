/*
 * Implements every CleanCallback method with an empty body. A listener can extend this class and
 * override only the events it cares about, and every event it does not override is silently
 * ignored. This lets a caller of JunkCleaner.startScanning pass a small anonymous subclass instead
 * of writing out all twenty-two methods.
 */
package com.dalvevan.cleaner.uttt.junk;

import android.content.Context;

import com.dalvevan.cleaner.entity.CleanChildItem;

import java.util.List;

/**
 * The class is abstract even though it declares no abstract methods, so it can't be instantiated
 * directly. It must be subclassed, even when the subclass overrides nothing at all.
 */
public abstract class CleanCallbackAdapter implements CleanCallback {

    @Override
    public void onCleanStart() {
    }

    @Override
    public void onAppCleanStart(Context context) {
    }

    @Override
    public void onAppCleanProgress(Context context, int i, int i2) {
    }

    @Override
    public void onAppCleanSize(Context context, long j) {
    }

    @Override
    public void onAppCleanFinish(Context context, List<CleanChildItem> list) {
    }

    @Override
    public void onItemCleaned(CleanChildItem cleanItem) {
    }

    @Override
    public void onItemsCleaned(List<CleanChildItem> list) {
    }

    @Override
    public void onCleanFinish() {
    }

    @Override
    public void onCleanCancel() {
    }

    @Override
    public void onScanDone() {
    }

    @Override
    public void onAppScanStart(Context context) {
    }

    @Override
    public void onAppScanProgress(Context context, int i, int i2) {
    }

    @Override
    public void onAppScanSize(Context context, long j) {
    }

    @Override
    public void onAppScanFinish(Context context, List<CleanChildItem> list) {
    }

    @Override
    public void onItemScanned(CleanChildItem cleanItem) {
    }

    @Override
    public void onItemsScanned(List<CleanChildItem> list) {
    }

    /**
     * The parameter names here differ from those in the interface. Overriding matches by position
     * and type only, so a subclass may name them as it likes.
     */
    @Override
    public void onAllItemsScanned(List<CleanChildItem> list, List<CleanChildItem> list2, List<CleanChildItem> list3) {
    }

    @Override
    public void onItemSelected(CleanChildItem cleanItem) {
    }

    @Override
    public void onItemExpanded(CleanChildItem cleanItem) {
    }

    @Override
    public void onItemDeleted(CleanChildItem cleanItem) {
    }

    @Override
    public void onItemSkipped(CleanChildItem cleanItem) {
    }

    @Override
    public void onItemsSkipped(List<CleanChildItem> list) {
    }
}
