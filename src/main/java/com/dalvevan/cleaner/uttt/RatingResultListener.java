package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalvevan.cleaner.view.RateStarView;

import app.config.RemoteConfigManager;

/**
 * Four or five stars open the store page; fewer open the feedback dialog. Either way the app
 * counts as rated and the dialog closes.
 */
class RatingResultListener implements RateStarView.RateOnResultListener {
    private final TextView tvContent;
    private final CommonUtil.RatingListener listener;
    private final Context context;
    private final AlertDialog dialog;

    RatingResultListener(TextView tvContent, CommonUtil.RatingListener listener, Context context, AlertDialog dialog) {
        this.tvContent = tvContent;
        this.listener = listener;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onResult(RateStarView.StarResult star) {
        tvContent.setText(star.getLabelResId());
        int score = star.ordinal() + 1;
        RemoteConfigManager.setRated(true);
        if (listener != null) {
            listener.onRated(score);
        }
        dialog.dismiss();
        if (score >= 4) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        } else {
            CommonUtil.showFeedbackDialog(context, score);
        }
    }
}
