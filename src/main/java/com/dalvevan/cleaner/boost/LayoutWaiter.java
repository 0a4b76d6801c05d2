/*
 * Starts the boost view's animation once the view has been laid out. The listener removes itself
 * first, so later layout passes don't start it again.
 */
package com.dalvevan.cleaner.boost;

import android.view.ViewTreeObserver;

class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    final BoostView boostView;

    LayoutWaiter(BoostView context) {
        boostView = context;
    }

    @Override
    public void onGlobalLayout() {
        boostView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        boostView.startAnimation();
    }
}
