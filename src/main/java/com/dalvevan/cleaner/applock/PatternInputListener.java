/*
 * Pattern listener for GPCAA that ignores the start, progress and clear events and acts only when
 * a pattern is completed.
 */
package com.dalvevan.cleaner.applock;

import com.dalvevan.cleaner.view.patternlock.PatternLockView;
import com.dalvevan.cleaner.view.patternlock.listener.PatternListener;

import java.util.List;

class PatternInputListener implements PatternListener {
    final GPCAA activity;

    PatternInputListener(GPCAA activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(List<PatternLockView.Dot> dots) {
    }

    @Override
    public void onComplete(List<PatternLockView.Dot> dots) {
        // Passes the drawn dots, together with the activity's stored dots and stage, to its
        // presenter, which decides the outcome.
        activity.presenter.validatePattern(dots, activity.dots, activity.stage);
    }

    @Override
    public void onCleared() {
    }
}
