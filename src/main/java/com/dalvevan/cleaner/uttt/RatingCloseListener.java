package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

class RatingCloseListener implements View.OnClickListener {
    private final Context context;
    private final AlertDialog dialog;

    RatingCloseListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent2(context, "rate_dialog_close");
        dialog.dismiss();
    }
}
