/*
 * ItemTouchHelper built around its own SwipeTouchCallback for the given listener; setSwipeEnabled
 * turns swiping on or off on that callback.
 */
package com.dalvevan.cleaner.view.recycler;

public class SwipeTouchHelperController extends SwipeTouchHelper {

    private SwipeTouchCallback callback;

    public SwipeTouchHelperController(SwipeTouchCallback.Listener listener) {
        super(new SwipeTouchCallback(listener));
        // The cast holds because the constructor always passes a SwipeTouchCallback to super.
        callback = (SwipeTouchCallback) getCallback();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }
}
