/*
 * Gson-mapped single ad unit with an id, a display interval and a visibility flag.
 */
package com.dalvevan.cleaner.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AdmobUnit {
    @SerializedName("id")
    public String id = "";
    @SerializedName("interval")
    public int interval = 1;
    @SerializedName("visibility")
    public int visibility = 1;

    public AdmobUnit() {
    }

    /**
     * Needs a non-empty id plus positive interval and visibility, so an interval of 0 switches the
     * unit off just as visibility 0 does.
     */
    public boolean isVisible() {
        return !TextUtils.isEmpty(id) && (interval > 0) && (visibility > 0);
    }
}
