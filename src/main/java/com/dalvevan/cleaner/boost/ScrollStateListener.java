/*
 * Scroll listener that moves the memory text and suggest view up with the content, and plays the
 * suggest view's expand or collapse animation as scrollY crosses a third of scrollThreshold.
 */
package com.dalvevan.cleaner.boost;

import com.dalvevan.cleaner.view.MyNestedScrollParent;

class ScrollStateListener implements MyNestedScrollParent.OnScrollChangedListener {
    final MCAA controller;
    final int scrollThreshold;

    ScrollStateListener(MCAA controller, int scrollThreshold) {
        this.controller = controller;
        this.scrollThreshold = scrollThreshold;
    }


    @Override
    public void onScrollChanged(boolean scrollTop, int scrollY) {
        controller.memoryText.setTranslationY(-scrollY);
        if (scrollTop) {
            controller.suggestView.setTranslationY(-scrollY);
            // This is integer division, so a threshold of 300 gives 100. The isExpanded and
            // isAnimating flags keep each animation from replaying on every scroll event until the
            // opposite one has run.
            if (scrollY < scrollThreshold / 3) {
                if (!controller.isExpanded) {
                    controller.suggestView.playExpandAnimation();
                    controller.isExpanded = true;
                }
                controller.isAnimating = false;
            }
        } else if (scrollY >= scrollThreshold / 3) {
            if (!controller.isAnimating) {
                controller.suggestView.playCollapseAnimation();
                controller.isAnimating = true;
            }
            controller.isExpanded = false;
        }
        controller.suggestView.setTranslationY(-scrollY);
    }
}
