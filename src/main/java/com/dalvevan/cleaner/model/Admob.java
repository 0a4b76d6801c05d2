package com.dalvevan.cleaner.model;

import android.text.TextUtils;

import b.e.d.a.c_2;
import b.h.b.b_2;

import java.util.ArrayList;

/**
 * On a fresh instance the lists start empty, not null, and reward starts null.
 */
public class Admob {
    @c_2("app_id")
    public String appId = "";
    @c_2("visibility")
    public int visibility = 1;
    @c_2("banner")
    public ArrayList<AdmobUnit> banner = new ArrayList<>();
    @c_2("interstitial")
    public ArrayList<AdmobUnit> interstitial = new ArrayList<>();
    @c_2("native")
    public ArrayList<AdmobUnit> nativeAds = new ArrayList<>();
    @c_2("reward")
    public AdmobUnit reward = null;

    public Admob() {
    }

    public AdmobUnit getReward() {
        return reward;
    }

    public boolean isVisible() {
        // Both must hold, so an empty appId or a visibility of 0 or below hides the block.
        return !TextUtils.isEmpty(appId) && (visibility > 0);
    }

    @Override
    public String toString() {
        try {
            return "app_id=" + appId
                    + ", visibility=" + visibility
                    + ", interstitial=" + interstitial.size()
                    + ", banner=" + banner.size();
        } catch (Exception e) {
            b_2.b(e);
        }
        // Reached only when building the summary above throws.
        return "Admob.toString() got error";
    }
}
