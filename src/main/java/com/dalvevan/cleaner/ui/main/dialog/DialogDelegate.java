/*
 * Contract for a dialog controlled by DialogPresenter: teardown plus show and hide hooks.
 */
package com.dalvevan.cleaner.ui.main.dialog;

import android.content.Context;

public interface DialogDelegate {
    void dismiss();

    void onShow(Context context);

    void onHide(Context context);
}
