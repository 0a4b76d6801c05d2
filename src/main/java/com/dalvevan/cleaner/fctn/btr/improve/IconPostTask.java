/*
 * Adds one loaded icon as a flake on the UI thread; posts run in order, so flakes get positions 0,
 * 1, 2 in sipper order.
 */
package com.dalvevan.cleaner.fctn.btr.improve;

import android.graphics.drawable.Drawable;

class IconPostTask implements Runnable {
    final IconLoadTask parent;
    final Drawable icon;

    IconPostTask(IconLoadTask parent, Drawable icon) {
        this.parent = parent;
        this.icon = icon;
    }

    @Override
    public void run() {
        parent.activity.closingLayout.addFlake(icon, parent.index);
        ++parent.index;
    }
}
