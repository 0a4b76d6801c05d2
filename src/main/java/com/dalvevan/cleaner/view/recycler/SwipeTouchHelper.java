/*
 * ItemTouchHelper that keeps the callback it was built with, so subclasses can reach it through
 * getCallback.
 */
package com.dalvevan.cleaner.view.recycler;

import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeTouchHelper extends ItemTouchHelper {

    private ItemTouchHelper.Callback callback;

    public SwipeTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public ItemTouchHelper.Callback getCallback() {
        return callback;
    }

}
