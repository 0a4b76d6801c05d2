/*
 * Handles a tap on an invite grid cell by taking the ShareTarget at that position from the
 * activity's targets and routing on its share key. The key "copy" copies the activity's share text
 * and shows a toast, "more" opens a chooser, "com.android.mms" sends an SMS, and any other key is
 * shared through its resolve info when one is found.
 */
package com.dalvevan.cleaner.fctn.invite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvevan.cleaner.uttt.ToastUtils;
import com.dalvevan.cleaner.share.IntentUtils;
import com.dalvevan.cleaner.share.ShareHelper;
import com.dalvevan.cleaner.share.ShareTarget;
import com.polaris.supercleaner.R;

class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final InviteActivity activity;


    InviteItemClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lookup is by position, so the activity's targets list has to be in the same order as
        // the grid's items.
        final ShareTarget target = activity.targets.get(position);

        // The intent is built before the null check, and only the chooser and resolve-info
        // branches use it.
        Intent intent = ShareHelper.buildShareIntent(null, activity
                .shareText);
        if (target == null) {
            return;
        }

        if ("copy".equals(target.getShareKey())) {
            //copy
            ShareHelper.copyToClipboard(activity, activity.shareText);
            ToastUtils.show(activity, activity.getResources().getString(R.string.invite_copy_link_tips));
        } else if ("more".equals(target.getShareKey())) {
            ShareHelper.shareWithChooser(activity, intent,
                     activity.getResources().getString(R.string.invite_more_title),
                    activity.shareText);
        } else if ("com.android.mms".equals(target.getShareKey())) {
            // This branch takes its text from ShareHelper.getShareText() rather than
            // activity.shareText.
            ShareHelper.sendSms(activity, "sms", ShareHelper.getShareText());
        } else if (ShareHelper.findResolveInfo(target.getShareKey()) != null) {
            IntentUtils.shareViaTarget(activity, intent, ShareHelper
                    .findResolveInfo(target.getShareKey()));
        }

    }
}
