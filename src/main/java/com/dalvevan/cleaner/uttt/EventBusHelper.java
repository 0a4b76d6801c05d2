package com.dalvevan.cleaner.uttt;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * Creates the default bus, if not yet created, before the screens start posting to it.
     */
    public static void init(Context context) {
        EventBus.getDefault();
    }
}
