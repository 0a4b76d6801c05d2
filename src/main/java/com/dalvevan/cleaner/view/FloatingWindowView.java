/*
 * A floating-window container that sends Back key events to a registered key listener instead of
 * normal dispatch.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 悬浮窗口容器
 * */
public class FloatingWindowView extends LinearLayout {

    OnKeyListener keyListener = null;

    public FloatingWindowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 176 is handled like Back and reported as KEYCODE_BACK. Both down and up events
        // are passed on and consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == 176) {
            if(keyListener != null){
                keyListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        // Kept here because dispatchKeyEvent must call the listener itself.
        keyListener = l;
        super.setOnKeyListener(l);
    }
}
