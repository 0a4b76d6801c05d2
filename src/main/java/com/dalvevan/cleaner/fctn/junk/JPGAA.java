/*
 * Guides the user to grant storage access before junk cleaning. Tapping the mask runs
 * PermissionClickListener, which requests the storage permissions or, after a permanent denial,
 * opens app settings. Runtime results go to PermissionHelper with this screen as the callback. A
 * grant launches JCAA; a denial records whether it was permanent; either way the screen then
 * finishes. A result for request code 1992 in onActivityResult is checked and handled the same
 * way.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 类描述：junk:垃圾清理
 * 授权引导
 */
public class JPGAA extends BaseActivity implements PermissionHelper.PermissionResultCallback {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_permission_guidance;
    }

    @Override
    public void initViews() {
        View maskView = findViewById(R.id.fl_mask);
        TextView tvBtn = (TextView) maskView.findViewById(R.id.tv_btn);
        tvBtn.setText(R.string.btn_allow);
        ((CommonMaskView) maskView.findViewById(R.id.mask_view)).scheduleStart();
        // The whole mask area, not just its button text, takes the tap.
        maskView.setOnClickListener(new PermissionClickListener(this));
        CustomTitleView ctv = (CustomTitleView) findViewById(R.id.common_title);
        ctv.setTitle(getResources().getString(R.string.junk_clean));
        View layoutBack = ctv.findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.logEvent(this, "Auth_guide_junk_clean_show");
    }

    /**
     * BackClickListener routes the title bar's back button here too, so both kinds of back log the
     * same event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventLogger.logEvent(this, "Auth_guide_junk_clean_back");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1992 is handled. The result code is ignored, and granted permissions
        // are checked directly instead.
        if (requestCode == 1992) {
            if (PermissionHelper.hasPermissions(this, PermissionGroups.storagePermissions)) {
                EventLogger.logEvent(this, "Auth_actual_write_read_storage_open");
                launchActivity(JCAA.class);
            } else {
                EventLogger.logEvent(this, "Auth_actual_write_read_storage_refuse");
            }
            // The guide closes whether or not access was granted.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw results to PermissionHelper, with this activity as the listener for the
        // two callbacks below.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        EventLogger.logEvent(this, "Auth_actual_write_read_storage_open");
        launchActivity(JCAA.class);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Remembering a permanent denial makes the next grant tap, here or in JCAA's hint dialog,
        // open app settings instead of requesting again.
        if (PermissionHelper.isPermissionPermanentlyDenied(this, perms)) {
            SharedPrefsManager.getInstance().putBoolean("boolean_storage_perm_permanently_denied", true);
        }
        EventLogger.logEvent(this, "Auth_actual_write_read_storage_refuse");
        finish();
    }
}
