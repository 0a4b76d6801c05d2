/*
 * Moves the top suggestion view with the nested scroll and switches its collapsed and expanded
 * state. The active view is extendTimeSuggestView when useTimeEstimate is set and
 * batterySuggestView otherwise, and offsets under a third of threshold count as near the top. For
 * example, with a threshold of 300 the cutoff is 100 after integer division, so an offset of 80 is
 * near the top and 150 is scrolled past. The activity's suggestAnimatedIn and suggestAnimatedOut
 * flags make each animation play once until the other direction resets its flag. A view that has
 * not been inflated yet is skipped.
 */
package com.dalvevan.cleaner.function.battery.save;

import android.view.View;

import com.dalvevan.cleaner.view.MyNestedScrollParent;

class ScrollChangeListener implements MyNestedScrollParent.OnScrollChangedListener {
    final BSAA activity;
    final int threshold;

    ScrollChangeListener(BSAA activity, int threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onScrollChanged(boolean smooth, int yDistance) {
        // When smooth is false, the view is shown near the top; once scrolled past, it plays
        // collapse or showSuggest once and clears the expand flag.
        if (!smooth) {
            if (yDistance < threshold / 3) {
                if (!activity.useTimeEstimate) {
                    if (activity.batterySuggestView != null) {
                        activity.batterySuggestView.setVisibility(View.VISIBLE);
                        activity.batterySuggestView.setTranslationY(-yDistance);
                    }
                    // The batterySuggestView cases return early here; only extendTimeSuggestView
                    // falls through to the shared translation below.
                    return;
                } else {
                    if (activity.extendTimeSuggestView == null) {
                        return;
                    }
                    activity.extendTimeSuggestView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!activity.useTimeEstimate) {
                    if (activity.batterySuggestView != null) {
                        if (!activity.suggestAnimatedIn) {
                            activity.batterySuggestView.showSuggest();
                            activity.suggestAnimatedIn = true;
                        }
                        activity.suggestAnimatedOut = false;
                        activity.batterySuggestView.setTranslationY(-yDistance);
                    }
                    return;
                } else {
                    if (activity.extendTimeSuggestView == null) {
                        return;
                    }
                    if (!activity.suggestAnimatedIn) {
                        activity.extendTimeSuggestView.playCollapseAnimation();
                        activity.suggestAnimatedIn = true;
                    }
                    activity.suggestAnimatedOut = false;
                }
            }
            activity.extendTimeSuggestView.setTranslationY(-yDistance);
        } else {
            if (activity.useTimeEstimate) {
                if (activity.extendTimeSuggestView == null) {
                    return;
                }
                activity.extendTimeSuggestView.setTranslationY(-yDistance);
                if (yDistance < threshold / 3) {
                    if (!activity.suggestAnimatedOut) {
                        activity.extendTimeSuggestView.playExpandAnimation();
                        activity.suggestAnimatedOut = true;
                    }
                    activity.suggestAnimatedIn = false;
                    activity.extendTimeSuggestView.setTranslationY(-yDistance);
                }
            } else {
                if (activity.batterySuggestView != null) {
                    activity.batterySuggestView.setTranslationY(-yDistance);
                    if (yDistance < threshold / 3) {
                        if (!activity.suggestAnimatedOut) {
                            activity.batterySuggestView.hideSuggest();
                            activity.suggestAnimatedOut = true;
                        }
                        activity.suggestAnimatedIn = false;
                        activity.batterySuggestView.setTranslationY(-yDistance);
                    }
                }
            }
        }
    }
}
