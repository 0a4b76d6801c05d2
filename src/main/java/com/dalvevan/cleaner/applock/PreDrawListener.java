/*
 * One-shot pre-draw hook on GULAA's root layout that sets the layout's background to colorPrimary
 * just before the first draw.
 */
package com.dalvevan.cleaner.applock;

import android.view.ViewTreeObserver;

import com.polaris.supercleaner.R;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GULAA activity;

    PreDrawListener(GULAA activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first stops this from running on every later frame; returning true lets
        // the draw go ahead.
        activity.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        return true;
    }
}
