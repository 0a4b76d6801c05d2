/*
 * Display callbacks for junk-scan results: show loading, hide it, then show the APK items.
 */
package com.dalvevan.cleaner.fctn.amg.presenter;

import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;

import java.util.List;

public interface ResultView2 {
    void showResults(List<ApkJunkItem> results);
    void showLoading();
    void hideLoading();
}
