/*
 * Orders AppInfo entries by app name using String.compareTo, which is case-sensitive and compares
 * UTF-16 code units, so "Zoo" sorts before "apple".
 */
package com.dalvevan.cleaner.boost;

import android.text.TextUtils;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator<AppInfo> {
    final ALTAA outer;

    AppNameComparator(ALTAA appScanActivity) {
        outer = appScanActivity;
    }


    private String nonNull(String text, String defaultString) {
        return TextUtils.isEmpty(text) ? defaultString : text;

    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        // Null or empty names become "" and therefore sort before every named app.
        String lLabel = nonNull(lhs.getAppName(), "");
        String rLabel = nonNull(rhs.getAppName(), "");
        return lLabel.compareTo(rLabel);
    }

}
