/*
 * When a BoostView animation ends, releases the accessibility booster and shows the result view if
 * outer's exitOnBackAllowed is set, and otherwise starts cleaning through BASS with outer.
 */
package com.dalvevan.cleaner.boost;

import android.animation.Animator;

import com.dalvevan.cleaner.uttt.accessibility.BASS;

class BoostAnimatorEndListener2 implements BoostView.BoostViewAnimatorListener {
    final BAAA outer;

    BoostAnimatorEndListener2(BAAA boostAccessibilityActivity) {
        outer = boostAccessibilityActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (outer.exitOnBackAllowed) {
            outer.releaseAccessibilityBooster();
            outer.showResultView();
        } else {
            BASS.startCleaning(outer);
        }
    }
}
