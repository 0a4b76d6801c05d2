package app.config;

import android.app.Activity;

import com.google.gson.Gson;

import app.util.log.Logger;
import com.dalvevan.cleaner.uttt.CommonUtil;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.config.AdLayoutConfig;
import com.dalvevan.cleaner.model.Admob;
import com.dalvevan.cleaner.model.AppUpdate;
import com.dalvevan.cleaner.model.Config;
import com.dalvevan.cleaner.model.MoreAppItem;
import com.dalvevan.cleaner.remoteconfig.ProductName;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

public class RemoteConfigManager {
    private static PreferenceStore prefs;


    public static void setPolicyAccepted(boolean accepted) {

        getPrefs().putBoolean("ACCEPTED_POLICY", accepted);
    }

    public static void applyAppUpdate(FirebaseRemoteConfig config) {
        String applyAppUpdate = config.getString(ProductName.getProductName() + "_app_update");
        Logger.debug("AppUpdate >>>"+applyAppUpdate);

        // An empty remote value leaves the stored AppUpdate unchanged.
        if (applyAppUpdate == null || applyAppUpdate.isEmpty()) {

            return;
        }

        AppUpdateType type = new AppUpdateType();
        AppUpdate moreApp = new Gson().fromJson(applyAppUpdate, type.getType());
        if(moreApp != null){
            setAppUpdate(moreApp);
        }
    }

    public static boolean isPolicyAccepted() {

        return getPrefs().getBoolean("ACCEPTED_POLICY", false);
    }

    public static void applyNativeStyle(FirebaseRemoteConfig config) {
        // Unlike the JSON values, this is always written, whatever the remote value is.
        long native_style = config.getLong(ProductName.getProductName() + "_nativestyle");
        Logger.debug("Native >>>" + native_style);
        setNativeStyle(native_style);
    }


    public static boolean isRated() {

        return getPrefs().getBoolean("RATED", false);
    }

    public static boolean isConfigStale() {

        return getPrefs().getBoolean("CONFIG_STALE", false);
    }

    /**
     * Advances the stored counter on every call. Interval must be non-zero. With interval 3 and
     * stored 0: 1, 2, then 0, so every third call is due.
     */
    public static boolean isRatingDue() {
        int ratingInterval = getConfig().getRatingInterval();
        int count = getPrefs().getInt("RATING_COUNT");
        int nextCount = (count + 1) % ratingInterval;
        boolean isDue = nextCount == 0;

        // save nextCount for next time.
        getPrefs().putInt("RATING_COUNT", nextCount);

        return isDue;
    }

    private static PreferenceStore getPrefs() {
        if (prefs == null) {
            prefs = new PreferenceStore(MAPP.getInstance());

        }
        return prefs;
    }

    /**
     * Each call deserializes a fresh Config, so changes must go through saveConfig to persist. A
     * new Config is used when nothing usable is stored.
     */
    public static Config getConfig() {
        Object obj = getPrefs().getObject("CONFIG", Config.class);
        Config config = obj != null ? (Config) obj : null;
        return config != null ? config : new Config();
    }

    public static void setConfigStale(boolean stale) {
        getPrefs().putBoolean("CONFIG_STALE", stale);
    }


    public static void applyMoreApps(FirebaseRemoteConfig config) {
        String applyMoreApps = config.getString(ProductName.getProductName() + "_moreapps");
        Logger.debug("More Apps >>>" + applyMoreApps);

        // Empty leaves the stored list unchanged; a null Gson result is not saved.
        if (applyMoreApps == null || applyMoreApps.isEmpty()) {

            return;
        }

        MoreAppsType type = new MoreAppsType();
        ArrayList<MoreAppItem> moreApp = new Gson().fromJson(applyMoreApps, type.getType());
        if(moreApp != null){
            setMoreApps(moreApp);
        }
    }

    public static void saveConfig(Config config) {
        getPrefs().putObject("CONFIG", config);
    }

    public static boolean isGoogleIsp() {
        //Check if already GOOGLE
        if (getPrefs().getFlag("GOOGLE")) return true;
        String isp = getPrefs().getString("ISP");
        //check if GOOGLE now
        if (isp.toLowerCase().contains("google")) {
            getPrefs().putBoolean("GOOGLE", true);
            return true;
        }

        return false;
    }

    public static void fetchRemoteConfig(Activity activity) {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        long cacheTime;
        // 0 forces a fresh fetch; otherwise 12 * 3600 = 43200 seconds, so values may be up to 12
        // hours old.
        if (config.getInfo().getConfigSettings().isDeveloperModeEnabled() || isConfigStale()) {
            cacheTime = 0;
        } else {
            cacheTime = 12 * 3600;
        }

        // Without usage access there is no fetch; the current values are applied directly.
        if (!CommonUtil.hasUsageStatsPermission(activity)) {
            RemoteConfigManager.applyAdmob(config);
            RemoteConfigManager.applyMoreApps(config);
            RemoteConfigManager.applyAppUpdate(config);
            RemoteConfigManager.applyNativeStyle(config);
            return;
        }


        // Registering with the activity unregisters the listener when that activity stops.
        config.fetch(cacheTime)
                .addOnCompleteListener(activity, new RemoteConfigFetchListener(config));

    }

    public static boolean shouldShowNativeAd(int pos) {
        if (!AdLayoutConfig.isNativeEnabled(pos)) {
            return false;
        }
        int prio = AdLayoutConfig.getInstance().nativeAds.get(pos).interval;
        // 0 disables the ad and 1 shows it every time; both skip the counter.
        if (prio == 0) {
            return false;
        }
        if (prio == 1) {
            return true;
        }

        // The modulo keeps a counter saved under a larger interval within 0..prio-1. Each pos has
        // its own counter.
        int count = getPrefs().getInt("SHOW_NATIVE_COUNT"+pos) % prio;
        int nextCount = (count + 1) % prio;
        // Due on count 0: with prio 3 the pattern is shown, skipped, skipped, repeating from the
        // first call.
        boolean isDue = count == 0;
        // save nextCount for next time.
        getPrefs().putInt("SHOW_NATIVE_COUNT"+pos, nextCount);
        return isDue;
    }

    public static boolean canShowInterstitial(int pos) {

        if (!AdLayoutConfig.isInterstitialEnabled(pos)) {
            return false;
        }
        int prio = AdLayoutConfig.getInstance().interstitial.get(pos).interval;
        if (prio == 0) {
            return false;
        }
        if (prio == 1) {
            return true;
        }

        // Only reads the counter shared with shouldShowInterstitial, giving the same answer
        // without advancing it.
        int count = getPrefs().getInt("SHOW_INTERSTITIAL_COUNT" + pos);

        boolean isDue = count % prio == 0;

        return isDue;
    }


    /**
     * 0 makes the next shouldShowNativeAd call for each id due.
     */
    public static void resetNativeCounters(int... adLayoutIdArray) {
        for (int id : adLayoutIdArray) {
            getPrefs().putInt("SHOW_NATIVE_COUNT"+id, 0);
        }
    }

    public static void applyAdmob(FirebaseRemoteConfig config) {

        String applyAdmob = config.getString(ProductName.getProductName() + "_admob");
        Logger.debug("Admob >>>"+applyAdmob);

        if (applyAdmob == null || applyAdmob.isEmpty()) {

            return;
        }

        // An empty value or a null parse result leaves the stored Admob unchanged.
        Admob admob = new Gson().fromJson(applyAdmob, Admob.class);
        if(admob != null){
            saveAdmob(admob);
        }
    }

    public static void setRated(boolean rated) {
        getPrefs().putBoolean("RATED", rated);
    }

    public static String getUuid() {
        return getPrefs().getString("UUID");
    }

    /**
     * Read-modify-write of the whole stored Config; the other setters follow the same pattern.
     */
    public static void saveAdmob(Admob admob) {
        if(admob != null){
            Config config = getConfig();
            config.setAdmob(admob);
            saveConfig(config);
        }
    }

    private static void setNativeStyle(long style) {
        Config config = getConfig();
        // The narrowing cast keeps only the low 32 bits of the remote long.
        config.setNativeStyle((int) style);
        saveConfig(config);
    }

    private static void setMoreApps(ArrayList<MoreAppItem> style) {
        if (style != null) {
            Config config = getConfig();
            config.setMoreApps(style);
            saveConfig(config);
        }
    }

    private static void setAppUpdate(AppUpdate style) {
        if (style != null) {
            Config config = getConfig();
            config.setAppUpdate(style);
            saveConfig(config);
        }
    }

    public static boolean shouldShowInterstitial(int pos) {

        if (!AdLayoutConfig.isInterstitialEnabled(pos)) {
            return false;
        }

        int prio = AdLayoutConfig.getInstance().interstitial.get(pos).interval;
        if (prio == 0) {
            return false;
        }
        if (prio == 1) {
            return true;
        }

        int count = getPrefs().getInt("SHOW_INTERSTITIAL_COUNT"+pos) % prio;
        int nextCount = (count + 1) % prio;

        boolean isDue = count == 0;

        // save nextCount for next time.
        getPrefs().putInt("SHOW_INTERSTITIAL_COUNT"+pos, nextCount);
        return isDue;
    }

    /**
     * 0 makes the next shouldShowInterstitial call for each id due.
     */
    public static void resetInterstitialCounters(int... adLayoutIdArray) {
        for (int id : adLayoutIdArray) {
            getPrefs().putInt("SHOW_INTERSTITIAL_COUNT"+id, 0);
        }
    }

    public static void setUuid(String s) {
        getPrefs().putString("UUID",s);
    }
}
