/*
 * Holds one ToolType per grid cell. createItems builds the fixed list that MTLAA shows, and its
 * order sets both the grid layout and the index MoreToolsClickListener uses to find a clicked
 * item.
 */
package com.dalvevan.cleaner.ui.moretools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ToolItem {

    private ToolType type;

    public ToolItem(ToolType type) {
        this.type = type;
    }

    /**
     * Adds 18 items, one per ToolType, in this display order. The order differs from the enum
     * order: GAME_BOOSTER comes right after DUPLICATE_PHOTOS, and SETTING comes before MORE_APPS.
     */
    public static List<ToolItem> createItems(Context context) {
        ArrayList<ToolItem> items = new ArrayList<>();


        items.add(new ToolItem(ToolType.JUNK_CLEAN));
        items.add(new ToolItem(ToolType.MEMORY_BOOST));
        items.add(new ToolItem(ToolType.CPU_COOLER));
        items.add(new ToolItem(ToolType.BIG_FILES));
        items.add(new ToolItem(ToolType.DUPLICATE_PHOTOS));
        items.add(new ToolItem(ToolType.GAME_BOOSTER));
        items.add(new ToolItem(ToolType.BATTERY_SAVER));
        items.add(new ToolItem(ToolType.APP_MANAGER));
        items.add(new ToolItem(ToolType.APP_LOCKER));
        items.add(new ToolItem(ToolType.NOTIFICATION_CLEANER));
        items.add(new ToolItem(ToolType.CLIPBOARD_MANAGER));
        items.add(new ToolItem(ToolType.WIFI_SECURITY));
        items.add(new ToolItem(ToolType.DEVICE_INFO));
        items.add(new ToolItem(ToolType.SETTING));
        items.add(new ToolItem(ToolType.MORE_APPS));
        items.add(new ToolItem(ToolType.SHARE));
        items.add(new ToolItem(ToolType.FEEDBACK));
        items.add(new ToolItem(ToolType.RATE_US));
        return items;
    }

    public ToolType getType() {
        return type;
    }
}
