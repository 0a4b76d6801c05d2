package com.dalvevan.cleaner.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

/**
 * Boost service: kills the background processes of the apps in extra_boost_list.
 */
public class BSS extends IntentService {

    public BSS() {
        super("BSS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        List<AppProcessInfo> list = intent.getParcelableArrayListExtra("extra_boost_list");
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (list == null || am == null) {
            return;
        }
        for (AppProcessInfo info : list) {
            if (!getPackageName().equals(info.packageName)) {
                am.killBackgroundProcesses(info.packageName);
            }
        }
    }
}
