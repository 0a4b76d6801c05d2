/*
 * Runs through View.post on the UI thread and adds one icon flake at the loader's next index, so
 * icons take slots 0, 1, 2 in loading order.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.graphics.drawable.Drawable;

class SetAppIconTask implements Runnable {
    final LoadAppIconsTask loader;
    final Drawable icon;

    SetAppIconTask(LoadAppIconsTask loader, Drawable icon) {
        this.loader = loader;
        this.icon = icon;
    }

    @Override
    public void run() {
        loader.activity.closingLayout.addFlake(icon, loader.index++);
    }
}
