package com.dalvevan.cleaner.config;

import com.dalvevan.cleaner.model.Admob;
import com.dalvevan.cleaner.model.AdmobUnit;
import com.dalvevan.cleaner.model.Config;
import com.dalvevan.cleaner.model.MoreAppItem;

import java.util.ArrayList;

import app.config.RemoteConfigManager;

/**
 * Ad placements and native layout style, read from the stored Config. init() reloads it.
 */
public class AdLayoutConfig {
    private static Config config;

    public static void init() {
        config = RemoteConfigManager.getConfig();
    }

    private static Config getConfig() {
        if (config == null) {
            init();
        }
        return config;
    }

    /**
     * The stored Admob block, or an empty one (no units) when none is stored.
     */
    public static Admob getInstance() {
        Admob admob = getConfig().getAdmob();
        return admob != null ? admob : new Admob();
    }

    public static boolean isNativeEnabled(int pos) {
        return isEnabled(getInstance().nativeAds, pos);
    }

    public static boolean isInterstitialEnabled(int pos) {
        return isEnabled(getInstance().interstitial, pos);
    }

    private static boolean isEnabled(ArrayList<AdmobUnit> units, int pos) {
        return getInstance().isVisible() && pos >= 0 && pos < units.size() && units.get(pos).isVisible();
    }

    public static ArrayList<MoreAppItem> getMoreApps() {
        return getConfig().getMoreApps();
    }

    /**
     * Native layout: 0 medium, 1 small, 2 medium_2. The other getters are the same value under the
     * names its callers use.
     */
    public static int getNativeAdStyle() {
        return getConfig().getNativeStyle();
    }

    public static int getAdStyle() {
        return getNativeAdStyle();
    }

    public static int getNativeAdType() {
        return getNativeAdStyle();
    }

    public static int getLayoutStyle() {
        return getNativeAdStyle();
    }

    public static int getAdLayoutType() {
        return getNativeAdStyle();
    }

    public static int getNativeAdLayoutType() {
        return getNativeAdStyle();
    }

    public static int getLayoutType() {
        return getNativeAdStyle();
    }
}
