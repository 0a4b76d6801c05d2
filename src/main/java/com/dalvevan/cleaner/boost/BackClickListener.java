/*
 * Finishes outer only when its exitOnBackAllowed or resultShown flag is set; otherwise the click
 * is ignored.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BAAA outer;

    BackClickListener(BAAA boostAccessibilityActivity) {
        outer = boostAccessibilityActivity;
    }


    @Override
    public void onClick(View v) {
        if (outer.exitOnBackAllowed || outer.resultShown) {
            outer.finish();
        }
    }
}
