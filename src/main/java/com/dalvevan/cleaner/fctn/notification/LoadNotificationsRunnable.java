/*
 * Reads the cached notifications from NotificationCleaner, sorts them by NotificationData's
 * natural ordering and posts them as one NotificationGroup on the default EventBus, where
 * subscribers receive them.
 */
package com.dalvevan.cleaner.fctn.notification;

import com.dalvevan.cleaner.entity.NotificationData;
import com.dalvevan.cleaner.fctn.ntc.notification.NotificationCleaner;
import com.dalvevan.cleaner.fctn.ntc.model.NotificationGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

class LoadNotificationsRunnable implements Runnable {

    final CNTAA activity;

    LoadNotificationsRunnable(CNTAA activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NotificationData> datas = NotificationCleaner.getInstance().getCachedNotifications();
        // A null or empty cache posts nothing, so subscribers get no event rather than an empty
        // group.
        if (datas != null && !datas.isEmpty()) {
            // Sorts the list object returned by the cache in place.
            Collections.sort(datas);
            NotificationGroup group = new NotificationGroup();
            group.setNotifications(datas);
            EventBus.getDefault().post(group);
        }
    }
}
