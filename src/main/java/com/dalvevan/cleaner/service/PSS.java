package com.dalvevan.cleaner.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalvevan.cleaner.uttt.AppProcessUtil;

/**
 * Package state service: an uninstalled app is taken off the boost and battery whitelists.
 */
public class PSS extends IntentService {

    public PSS() {
        super("PSS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getStringExtra("extra_action"))) {
            return;
        }
        String data = intent.getStringExtra("extra_data_string");
        if (data != null && data.contains(":")) {
            String packageName = data.split(":")[1];
            AppProcessUtil.removeFromBlacklist(this, packageName);
            AppProcessUtil.removeFromWhitelist(this, packageName);
        }
    }
}
