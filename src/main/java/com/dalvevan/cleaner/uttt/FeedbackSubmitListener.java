package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.polaris.supercleaner.R;

/**
 * Hands the typed feedback to a mail or messaging app; the category goes into the subject.
 */
class FeedbackSubmitListener implements MaterialDialog.InputCallback {
    private final int category;
    private final Context context;

    FeedbackSubmitListener(int category, Context context) {
        this.category = category;
        this.context = context;
    }

    @Override
    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback) + " #" + category);
        intent.putExtra(Intent.EXTRA_TEXT, input.toString());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.feedback));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            ToastUtils.show(context, R.string.open_fail);
        }
    }
}
