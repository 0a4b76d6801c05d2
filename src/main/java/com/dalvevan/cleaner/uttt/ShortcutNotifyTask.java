/*
 * Runnable started by showShortcutNotification that calls buildNotification on its own thread.
 */
package com.dalvevan.cleaner.uttt;

class ShortcutNotifyTask implements Runnable {
    final ShortcutNotification shortcut;

    ShortcutNotifyTask(ShortcutNotification shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public void run() {
        this.shortcut.buildNotification();
    }
}
