/*
 * Blocks touches on the view it is attached to while the given CheckBox is checked, and lets them
 * through otherwise.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

class CheckBoxTouchListener implements View.OnTouchListener {
    final CleanerActivity activity;
    final CheckBox checkBox;

    CheckBoxTouchListener(CleanerActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the view never handles it. When the box is
        // unchecked, false lets the view process the touch as usual.
        return checkBox.isChecked();
    }

}
