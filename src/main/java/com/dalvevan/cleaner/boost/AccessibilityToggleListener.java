/*
 * Handles clicks on a CheckBox by setting the BASS flag through BASS.setEnabled, then either
 * opening accessibility settings through the MCAA controller or cancelling its confirm dialog and
 * finishing.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;
import android.widget.CheckBox;

import com.dalvevan.cleaner.uttt.accessibility.BASS;

class AccessibilityToggleListener implements View.OnClickListener {
    final MCAA controller;
    final CheckBox checkBox;

    AccessibilityToggleListener(MCAA controller, CheckBox checkBox) {
        this.controller = controller;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // CompoundButton toggles before calling onClick, so this reads the state the user just
        // chose.
        if (checkBox.isChecked()) {
            BASS.setEnabled(true);
            controller.openAccessibilitySettings();
        } else {
            BASS.setEnabled(false);
            controller.confirmDialog.cancel();
            controller.finishWithResult();
        }
    }
}
