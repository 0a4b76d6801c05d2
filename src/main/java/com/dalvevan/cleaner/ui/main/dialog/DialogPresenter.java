/*
 * Forwards show, hide and dismiss to a RateDialogDelegate created with the presenter. dismiss()
 * releases both references, after which show and hide do nothing.
 */
package com.dalvevan.cleaner.ui.main.dialog;

import android.content.Context;

public class DialogPresenter {
    private DialogListener listener;
    private DialogDelegate delegate = new RateDialogDelegate(this);

    public DialogPresenter(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this again only clears the listener, because the delegate is already null.
     */
    public void dismiss() {
        listener = null;
        if (delegate != null) {
            delegate.dismiss();
            delegate = null;
        }
    }

    public void show(Context context) {
        if (delegate != null) {
            delegate.onShow(context);
        }
    }

    public void hide(Context context) {
        if (delegate != null) {
            delegate.onHide(context);
        }
    }
}
