/*
 * Deletes the APK page's selected files once the interstitial closes, whether or not the ad was
 * clicked.
 */
package com.dalvevan.cleaner.appmanager;

import com.dalvevan.cleaner.google.ads.InterstitialManager;

class AdClosedListener implements InterstitialManager.OnClosedListener {
    final ApkManagerFragment fragment;

    AdClosedListener(ApkManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(boolean clicked) {
        fragment.removeSelectedApps();
    }
}
