/*
 * Gson-mapped ad settings: an app id, a visibility flag, lists of banner, interstitial and native
 * units, and one optional reward unit, with empty lists and a null reward when the JSON omits
 * them.
 */
package com.dalvevan.cleaner.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import app.util.log.Logger;

import java.util.ArrayList;

public class Admob {
    @SerializedName("app_id")
    public String appId = "";
    @SerializedName("visibility")
    public int visibility = 1;
    @SerializedName("banner")
    public ArrayList<AdmobUnit> banner = new ArrayList<>();
    @SerializedName("interstitial")
    public ArrayList<AdmobUnit> interstitial = new ArrayList<>();
    @SerializedName("native")
    public ArrayList<AdmobUnit> nativeAds = new ArrayList<>();
    @SerializedName("reward")
    public AdmobUnit reward = null;

    public Admob() {
    }

    public AdmobUnit getReward() {
        return reward;
    }

    /**
     * Needs a non-empty app id and a positive visibility; visibility 0 or an empty app_id returns
     * false whatever the units' own flags say.
     */
    public boolean isVisible() {
        return !TextUtils.isEmpty(appId) && (visibility > 0);
    }

    @Override
    public String toString() {
        // Reports only interstitial and banner counts; if either list is null, size() throws and
        // the fixed text below is returned instead.
        try {
            return "app_id=" + appId
                    + ", visibility=" + visibility
                    + ", interstitial=" + interstitial.size()
                    + ", banner=" + banner.size();
        } catch (Exception e) {
            Logger.e(e);
        }
        return "Admob.toString() got error";
    }
}
