package com.dalvevan.cleaner.google.ads;

import android.content.Context;

import com.dalvevan.cleaner.config.AdLayoutConfig;

/**
 * Stand-in for the Mobile Ads start-up: there is no ad SDK, so this only tells whether the stored
 * config turns ads on.
 */
public class AdsInitializer {

    public static boolean initialize(Context context, boolean force) {
        return AdLayoutConfig.getInstance().isVisible();
    }
}
