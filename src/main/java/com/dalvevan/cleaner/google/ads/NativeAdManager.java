package com.dalvevan.cleaner.google.ads;

import android.content.Context;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Stand-in for the native ad loader: no ad is loaded, so the ad container is hidden.
 */
public class NativeAdManager {

    public static void preloadNativeAd(Context context, int pos) {
    }

    public static void showNativeAd(Context context, int pos, TemplateView template, View container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
