/*
 * Top-level Gson-mapped remote configuration holding Admob settings, an update prompt, a rating
 * interval, a native ad style and a list of promoted apps. Getters return fields as stored, except
 * getMoreApps, which sorts the list by order and drops entries whose package is empty or already
 * installed, checking through the application context.
 */
package com.dalvevan.cleaner.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.uttt.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Config implements Serializable {
    @SerializedName("admob")
    private Admob admob = null;
    @SerializedName("app_update")
    private AppUpdate appUpdate = null;
    @SerializedName("rating")
    private int ratingInterval = 5;
    @SerializedName("native_style")
    private int nativeStyle = 0;
    @SerializedName("more_apps")
    private ArrayList<MoreAppItem> moreApps = null;

    public Config() {
    }

    public Admob getAdmob() {
        return admob;
    }

    public AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public ArrayList<MoreAppItem> getMoreApps() {
        // A missing list gives a fresh empty list rather than null, so callers can iterate without
        // checking.
        if (moreApps == null) {
            return new ArrayList<>();
        }

        // Sorts the stored list in place, so the field itself is reordered on each call;
        // Collections.sort is stable, so equal orders keep their JSON sequence.
        Collections.sort(moreApps, new Comparator<MoreAppItem>() {
            @Override
            public int compare(MoreAppItem item, MoreAppItem anotherItem) {
                return Integer.compare(item.order, anotherItem.order);
            }
        });
        // keep only items whose package is not installed yet
        ArrayList<MoreAppItem> finalArl = new ArrayList<>();
        for (MoreAppItem app : moreApps) {
            // Example: orders 2, 1, 3 where the order-1 package is installed yield the order-2
            // item, then the order-3 item.
            if (!TextUtils.isEmpty(app.pkg) && (!AppUtil.isPackageInstalled(MAPP.getAppContext(), app.pkg))) {
                finalArl.add(app);
            }
        }
        return finalArl;
    }

    public int getNativeStyle() {
        return nativeStyle;
    }

    public int getRatingInterval() {
        return ratingInterval;
    }

    public void setAdmob(Admob admob) {
        this.admob = admob;
    }

    public void setAppUpdate(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public void setMoreApps(ArrayList<MoreAppItem> moreApps) {
        this.moreApps = moreApps;
    }

    public void setNativeStyle(int nativeStyle) {
        this.nativeStyle = nativeStyle;
    }
}
