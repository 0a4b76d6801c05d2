package com.dalvevan.cleaner.view.patternlock.checker;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.patternlock.PatternLockView;

import java.util.List;

/**
 * Keeps the app-lock pattern as the indexes of its dots (row * size + column) and checks a drawn
 * pattern against it.
 */
public class PatternChecker {
    private static final String KEY_PATTERN = "applock_pattern";

    public PatternChecker(Context context) {
    }

    public void savePattern(PatternLockView view, List<PatternLockView.Dot> dots) {
        SharedPrefsManager.getInstance().putString(KEY_PATTERN, toText(view, dots));
    }

    public boolean checkPattern(PatternLockView view, List<PatternLockView.Dot> dots) {
        String saved = SharedPrefsManager.getInstance().getString(KEY_PATTERN, "");
        return !TextUtils.isEmpty(saved) && saved.equals(toText(view, dots));
    }

    private static String toText(PatternLockView view, List<PatternLockView.Dot> dots) {
        StringBuilder sb = new StringBuilder();
        if (dots != null) {
            for (PatternLockView.Dot dot : dots) {
                sb.append(dot.getRow() * view.getDotCount() + dot.getColumn()).append(',');
            }
        }
        return sb.toString();
    }
}
