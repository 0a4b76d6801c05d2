/*
 * Asks for camera permission so the flashlight can run. The grant button's GrantClickListener
 * either requests CAMERA or opens app settings. The answer arrives either through
 * onPermissionsGranted or onPermissionsDenied via PermissionHelper, or through onActivityResult
 * with request code 1992, which checks the permission again. Every outcome logs an event and
 * finishes the screen, and a grant also starts the flashlight task with CommonUtil.runFllTask.
 */
package com.dalvevan.cleaner.fctn.fll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.CommonMaskView;
import com.polaris.supercleaner.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FLPRAA extends BaseActivity implements PermissionHelper.PermissionResultCallback {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * Activity, such as a service or the application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FLPRAA.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Closing finishes the screen without requesting the permission or logging a result
            // event.
            EventLogger.logEvent(FLPRAA.this.context, "Auth_guide_flashlight_cancel");
            FLPRAA.this.finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The flag is saved only when the denial is permanent. GrantClickListener reads it on the
        // next tap and sends the user to app settings instead of the system dialog.
        if (PermissionHelper.isPermissionPermanentlyDenied(this, perms)) {
            SharedPrefsManager.getInstance().putBoolean("boolean_camera_perm_permanently_denied", true);
        }
        EventLogger.logEvent(this, "Auth_actual_camera_refuse");
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to the superclass. The result code is ignored and the
        // permission itself is checked, so a grant made in settings still counts.
        if (requestCode == 1992) {
            String event;
            if (PermissionHelper.hasPermissions(this, new String[]{"android.permission.CAMERA"})) {
                CommonUtil.runFllTask(this);
                event = "Auth_actual_camera_open";
            } else {
                event = "Auth_actual_camera_refuse";
            }
            EventLogger.logEvent(this, event);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_light_permission;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after the superclass has handled the back press.
        EventLogger.logEvent(this, "Auth_guide_flashlight_back");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        CommonUtil.runFllTask(this);
        EventLogger.logEvent(this, "Auth_actual_camera_open");
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventLogger.logEvent(this, "Auth_guide_flashlight_show");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper gets this activity as its callback, which is how onPermissionsGranted
        // and onPermissionsDenied are reached.
        PermissionHelper.notifyPermissionResults(requestCode, permissions, grantResults, this);
    }

    @Override
    public void initViews() {
        View rl_permission = findViewById(R.id.rl_permission);
        ((TextView) this.findViewById(R.id.tv_name)).setText(R.string.permission_request_flash_light_title);
        ((TextView) this.findViewById(R.id.tv_desc)).setText(R.string.permission_request_flash_light_desc);
        View fl_mask = rl_permission.findViewById(R.id.fl_mask);
        ((TextView) fl_mask.findViewById(R.id.tv_btn)).setText(R.string.btn_grant);
        ((CommonMaskView) fl_mask.findViewById(R.id.mask_view)).scheduleStart();
        // The listener receives the permission panel so it can hide it after the tap.
        fl_mask.setOnClickListener(new GrantClickListener(this, rl_permission));
        ((ImageView) this.findViewById(R.id.iv_close)).setOnClickListener(new CloseClickListener());
    }
}
