/*
 * Shows native ad slot 0 in the fragment's ad container; when the fragment is not resumed, it
 * first sends the fragment's ad broadcast.
 */
package com.dalvevan.cleaner.lockscreen;

import com.dalvevan.cleaner.google.ads.NativeAdManager;

class AdShowTask implements Runnable {
    final LockScreenFragment fragment;

    AdShowTask(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both branches show the same ad, and only the broadcast differs.
        if (fragment.isResumed()) {
            NativeAdManager.showNativeAd(fragment.context, 0, fragment.nativeAdTemplate, fragment.nativeAdContainer);
        } else {
            fragment.sendAdBroadcast();
            NativeAdManager.showNativeAd(fragment.context, 0, fragment.nativeAdTemplate, fragment.nativeAdContainer);
        }
    }
}
