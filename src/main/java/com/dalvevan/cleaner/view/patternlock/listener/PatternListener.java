package com.dalvevan.cleaner.view.patternlock.listener;

import com.dalvevan.cleaner.view.patternlock.PatternLockView;

import java.util.List;

/**
 * Told of the drawing on a PatternLockView: its start, each added dot, the finished pattern and
 * a clear.
 */
public interface PatternListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> dots);

    void onComplete(List<PatternLockView.Dot> dots);

    void onCleared();
}
