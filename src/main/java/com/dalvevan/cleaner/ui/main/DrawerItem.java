/*
 * Holds the drawer menu entries: a menu type plus tagged and red-dot display flags. The static
 * builder fixes which entries appear and in what order, and MainDrawerAdapter reads the flags to
 * show or hide the badges.
 */
package com.dalvevan.cleaner.ui.main;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DrawerItem {
    private MainMenuItem type;
    /**
     * No setter is shown for this field, so it keeps its default of false unless it is assigned
     * inside this class.
     */
    private boolean tagged;
    private boolean redDot;

    public DrawerItem(MainMenuItem type) {
        this.type = type;
    }

    /**
     * List order is display order, and it is independent of the enum's declaration order. Without
     * more apps there are 10 entries; with them there are 11, and MORE_APPS sits between SETTING
     * and SHARE.
     */
    public static List<DrawerItem> buildItems(Context context) {
        List<DrawerItem> list = new ArrayList<>();

        list.add(new DrawerItem(MainMenuItem.DUPLICATE_PHOTOS));
        list.add(new DrawerItem(MainMenuItem.BATTERY_SAVER));
        list.add(new DrawerItem(MainMenuItem.APP_LOCKER));
        list.add(new DrawerItem(MainMenuItem.NOTIFICATION_CLEANER));
        list.add(new DrawerItem(MainMenuItem.CLIPBOARD_MANAGER));
        list.add(new DrawerItem(MainMenuItem.WIFI_SECURITY));
        list.add(new DrawerItem(MainMenuItem.DEVICE_INFO));
        list.add(new DrawerItem(MainMenuItem.SETTING));
        // "More apps" is only offered when there is something to show, and is marked with a red dot
        if (!com.dalvevan.cleaner.config.AdLayoutConfig.getMoreApps().isEmpty()) {
            DrawerItem item = new DrawerItem(MainMenuItem.MORE_APPS);
            item.setRedDot(true);
            list.add(item);
        }
        list.add(new DrawerItem(MainMenuItem.SHARE));
        list.add(new DrawerItem(MainMenuItem.FEEDBACK));
        list.add(new DrawerItem(MainMenuItem.RATE_US));

        return list;
    }

    public MainMenuItem getType() {
        return type;
    }

    public boolean getTagged() {
        return tagged;
    }

    public boolean getRedDot() {
        return redDot;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }
}
