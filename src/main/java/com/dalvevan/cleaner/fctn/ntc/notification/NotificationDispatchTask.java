/*
 * Runnable that lowers its thread to background priority, then passes the single NotificationData
 * captured at construction to the owner's removeNotification.
 */
package com.dalvevan.cleaner.fctn.ntc.notification;

import com.dalvevan.cleaner.entity.NotificationData;

class NotificationDispatchTask implements Runnable {

    final NotificationCleaner owner;
    final NotificationData data;

    NotificationDispatchTask(NotificationCleaner owner, NotificationData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        owner.removeNotification(this.data);
    }
}
