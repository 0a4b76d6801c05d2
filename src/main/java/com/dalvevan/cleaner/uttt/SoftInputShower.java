/*
 * A one-shot global layout listener: on the first layout pass after it is registered, it removes
 * itself, focuses the target view and forces the soft keyboard open for it.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

final class SoftInputShower implements ViewTreeObserver.OnGlobalLayoutListener {
    final View targetView;
    final Context hostContext;

    SoftInputShower(View targetView, Context hostContext) {
        this.targetView = targetView;
        this.hostContext = hostContext;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run once. Otherwise every later layout pass would force
        // the keyboard open again.
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        InputMethodManager imm = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            targetView.requestFocus();
            imm.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
        }
    }
}
