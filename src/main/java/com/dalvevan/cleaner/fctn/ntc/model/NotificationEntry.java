/*
 * Pairs a notification ID, fixed at construction, with its NotificationData. The data is attached
 * later through setData, and getData returns null until then.
 */
package com.dalvevan.cleaner.fctn.ntc.model;

import com.dalvevan.cleaner.entity.NotificationData;

public class NotificationEntry {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    private int notificationId;
    private NotificationData data;

    public NotificationEntry(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public NotificationData getData() {
        return data;
    }

    public void setData(NotificationData data) {
        this.data = data;
    }
}
