package com.dalvevan.cleaner.model;

import android.text.TextUtils;

import b.e.d.a.c_2;

public class AdmobUnit {
    @c_2("id")
    public String id = "";
    @c_2("interval")
    public int interval = 1;
    @c_2("visibility")
    public int visibility = 1;

    public AdmobUnit() {
    }

    public boolean isVisible() {
        // All three must hold; an interval of 0 or a visibility of 0 hides the unit.
        return !TextUtils.isEmpty(id) && (interval > 0) && (visibility > 0);
    }
}
