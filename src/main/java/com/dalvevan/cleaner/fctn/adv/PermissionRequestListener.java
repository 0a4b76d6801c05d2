/*
 * Grant-button handler for the permission overlay. If the system would still show a rationale for
 * the checked permission, it asks again with the stored permissions and request code; otherwise it
 * opens this app's system settings page. ProcessCache.isSecondTime chooses the permission checked:
 * READ_PHONE_STATE when set, WRITE_EXTERNAL_STORAGE when not.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;

class PermissionRequestListener implements View.OnClickListener {
    final PermissionActivity activity;
    final String[] permissions;
    final int requestCode;

    PermissionRequestListener(PermissionActivity activity, String[] strArr, int i) {
        this.activity = activity;
        this.permissions = strArr;
        this.requestCode = i;
    }

    @Override
    public void onClick(View view) {
        ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (ProcessCache.isSecondTime) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_PHONE_STATE")) {
                ActivityCompat.requestPermissions(this.activity, this.permissions, this.requestCode);
            } else {
                // Only this path sets returnedFromSettings before leaving for settings; the
                // settings path in the outer else branch does not.
                this.activity.returnedFromSettings = true;
                // Open the app's system settings page
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.addCategory("android.intent.category.DEFAULT");
                // The package URI points the settings page at this app.
                intent2.setData(Uri.parse("package:" + this.activity.getPackageName()));
                // The settings screen starts in its own task, and NO_HISTORY keeps it off the
                // history stack once the user leaves it.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent2.addFlags(8388608);
                this.activity.startActivity(intent2);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this.activity, this.permissions, this.requestCode);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(8388608);
            this.activity.startActivity(intent);
        }
    }
}
