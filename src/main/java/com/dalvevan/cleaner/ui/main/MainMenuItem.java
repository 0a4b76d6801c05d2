/*
 * Lists every main menu feature, each paired with a drawable icon and a string title resource ID.
 * Callers such as DrawerItem and MainDrawerAdapter pick constants and pass these IDs to the view
 * APIs. Which features appear, and in which order, is decided by the callers and not by
 * declaration order.
 */
package com.dalvevan.cleaner.ui.main;

import com.polaris.supercleaner.R;

public enum MainMenuItem {
    /**
     * DrawerItem.buildItems uses only some of these constants, for example MORE_APPS, SETTING and
     * RATE_US but not JUNK_CLEAN, so adding a constant here does not by itself add it to the
     * drawer.
     */
    JUNK_CLEAN(R.drawable.ic_brush, R.string.junk_clean),
    MEMORY_BOOST(R.drawable.ic_rocket, R.string.phone_boost),
    CPU_COOLER(R.drawable.ic_toys, R.string.item_cpu_cooler),
    BIG_FILES(R.drawable.ic_folder, R.string.item_clean_bigfiles),
    DUPLICATE_PHOTOS(R.drawable.ic_photo_library, R.string.item_duplicate_photos),
    BATTERY_SAVER(R.drawable.ic_battery_charging_full, R.string.battery_saver),
    APP_MANAGER(R.drawable.ic_android, R.string.app_manager),
    GAME_BOOSTER(R.drawable.ic_game, R.string.str_game_boost),
    APP_LOCKER(R.drawable.ic_lock, R.string.item_app_lock),
    NOTIFICATION_CLEANER(R.drawable.ic_notifications_off, R.string.item_notification_cleaner),
    CLIPBOARD_MANAGER(R.drawable.ic_event_note, R.string.item_clipboard_manager),
    WIFI_SECURITY(R.drawable.ic_signal_wifi_4_bar_lock, R.string.item_wifi_security),
    DEVICE_INFO(R.drawable.ic_device_info, R.string.item_device_info),
    MORE_APPS(R.drawable.ic_flower, R.string.item_more_apps),
    SETTING(R.drawable.ic_settings, R.string.item_setting),
    SHARE(R.drawable.ic_share, R.string.share),
    FEEDBACK(R.drawable.ic_email, R.string.item_feedback),
    RATE_US(R.drawable.ic_thumb_up, R.string.item_rate);

    /**
     * Both are generated R resource IDs, suited to setImageResource and setText(int) respectively.
     */
    private int iconRes;
    private int titleRes;

    private MainMenuItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
