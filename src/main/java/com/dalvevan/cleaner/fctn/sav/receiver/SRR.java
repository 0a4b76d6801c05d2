package com.dalvevan.cleaner.fctn.sav.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.log.Logger;

/**
 * Lock-screen receiver. The lock screen sends it para=ad to ask for an ad while it is not
 * resumed; ads are not loaded in this build, so the request is only logged.
 */
public class SRR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("SRR", "para=" + intent.getStringExtra("para"));
    }
}
