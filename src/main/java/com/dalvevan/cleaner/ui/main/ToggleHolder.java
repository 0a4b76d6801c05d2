/*
 * Event payload carrying one boolean; MAA hides the junk hint when it is false.
 */
package com.dalvevan.cleaner.ui.main;

/**
 * @Description 用于作为事件的传递载体
 */

public class ToggleHolder {
    private boolean value;

    public void setValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }
}
