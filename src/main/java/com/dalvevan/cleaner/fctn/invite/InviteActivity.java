package com.dalvevan.cleaner.fctn.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.share.ShareHelper;
import com.dalvevan.cleaner.share.ShareTarget;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Invite friends: a grid of the share channels found on the phone, each sending the store link.
 */
public class InviteActivity extends BaseActivity {
    List<ShareTarget> targets;
    String shareText;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initViews() {
        ((CustomTitleView) findViewById(R.id.common_title)).setTitle(getString(R.string.item_invite_friends));
        shareText = ShareHelper.getShareText();
        ShareHelper.loadTargets(this);
        ShareHelper.loadShareTargets(this, shareText);
        targets = ShareHelper.getVisibleTargets();
        InviteGridView grid = (InviteGridView) findViewById(R.id.grid_view);
        grid.setAdapter(new AppGridAdapter(this, targets));
        grid.setOnItemClickListener(new InviteItemClickListener(this));
    }
}
