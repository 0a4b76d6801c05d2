package com.dalvevan.cleaner.google.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial loader: no ad is loaded or shown.
 */
public class InterstitialManager {

    public interface OnClosedListener {
        void onDismissed(boolean clicked);
    }

    public static void preload(Context context, int pos, boolean force) {
    }

    /**
     * Nothing is shown, so the listener hears at once that the ad closed without a click.
     */
    public static void showInterstitial(Context context, int pos, boolean force, OnClosedListener listener) {
        if (listener != null) {
            listener.onDismissed(false);
        }
    }
}
