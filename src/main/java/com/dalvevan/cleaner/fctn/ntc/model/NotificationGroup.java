/*
 * Mutable holder for one NotificationData plus a list of them. Both start null and are set
 * independently. The list is kept by reference, so later changes to the caller's list show through
 * here.
 */
package com.dalvevan.cleaner.fctn.ntc.model;

import com.dalvevan.cleaner.entity.NotificationData;

import java.util.List;

public class NotificationGroup {

    private NotificationData notification;
    private List<NotificationData> notifications;

    public NotificationData getNotification() {
        return notification;
    }

    public List<NotificationData> getNotifications() {
        return notifications;
    }

    public void setNotification(NotificationData notification) {
        this.notification = notification;
    }


    public void setNotifications(List<NotificationData> notifications) {
        this.notifications = notifications;
    }
}
