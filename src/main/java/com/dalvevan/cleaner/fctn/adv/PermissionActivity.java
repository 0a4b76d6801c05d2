/*
 * Abstract base activity for screens that need runtime permissions. checkPermissions either
 * reports success through onPermissionGranted, shows an in-layout permission overlay, or asks the
 * system. onRequestPermissionsResult handles the system's answer the same way, and both record the
 * outcome in the static FileSizeFormatter.permissionsGranted. The subclass layout must contain the
 * overlay, ripple, close and grant views, because they are looked up by id. A static helper builds
 * the SD card permission dialog.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.adv.callback.SdcardDialogCallback;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.view.PanicAnimation;
import com.polaris.supercleaner.R;

public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * Holds each request code against the value passed with it. It is created in onCreate, so
     * checkPermissions must not be called before that.
     */
    private SparseIntArray permissionCodes;
    /**
     * Set by PermissionRequestListener when it sends the user to the app settings page.
     */
    protected boolean returnedFromSettings = false;

    public void checkPermissions(String[] strArr, int i, int i2) {
        int i3 = 0;
        this.permissionCodes.put(i2, i);
        int i4 = 0;
        int i5 = 0;
        // i4 sums the check results (0 when all granted); i5 is set once any permission wants a rationale
        for (String str : strArr) {
            // checkSelfPermission gives 0 when granted and a negative value when denied, so the
            // sum is 0 only if every permission is granted. Example: two permissions with one
            // denied sum to -1.
            i4 += ContextCompat.checkSelfPermission(this, str);
            // Once i5 becomes 1 it stays 1, so after the loop it tells whether any permission in
            // the array wants a rationale.
            if (i5 == 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, str)) {
                i3 = 0;
            } else {
                i3 = 1;
            }
            i5 = i3;
        }
        if (i4 == 0) {
            FileSizeFormatter.permissionsGranted = true;
            onPermissionGranted(i2);
        } else if (i5 != 0) {
            FileSizeFormatter.permissionsGranted = false;
            findViewById(R.id.hiddenpermissionlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.hiddenpermissionlayout).bringToFront();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById(R.id.hiddenpermissionlayout).setTranslationZ(10.0f);
            }
        } else {
            // The system's answer comes back in onRequestPermissionsResult under request code i2.
            ActivityCompat.requestPermissions(this, strArr, i2);
        }
        ((PanicAnimation) findViewById(R.id.btn_ripple)).startRipples();
        // This runs on every path, including when all are granted, so the overlay's buttons are
        // always wired.
        findViewById(R.id.iv_permission_close_btn).setOnClickListener(new PermissionCloseListener(this));
        findViewById(R.id.btngrantpermission).setOnClickListener(new PermissionRequestListener(this, strArr, i2));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.permissionCodes = new SparseIntArray();
    }

    public abstract void onPermissionGranted(int i);

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        int i2 = 0;
        for (int i3 : iArr) {
            i2 += i3;
        }
        // An empty result array, as with a cancelled request, counts as denial, just like any
        // nonzero sum.
        if (iArr.length <= 0 || i2 != 0) {
            FileSizeFormatter.permissionsGranted = false;
            findViewById(R.id.hiddenpermissionlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.hiddenpermissionlayout).bringToFront();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById(R.id.hiddenpermissionlayout).setTranslationZ(10.0f);
                return;
            }
            return;
        }
        FileSizeFormatter.permissionsGranted = true;
        onPermissionGranted(i);
    }

    public void setupCloseButton() {
        // Replaces the close listener that checkPermissions installs; both finish the activity.
        findViewById(R.id.iv_permission_close_btn).setOnClickListener(new SettingsCloseListener(this));
    }

    /**
     * Builds a full-screen dialog that the back key and outside touches cannot dismiss, so only
     * its two buttons close it. Not now only dismisses it; continue dismisses it and then calls
     * callback.onConfirm.
     */
    public static void showSdcardPermissionDialog(Context context, SdcardDialogCallback callback) {
        Dialog dialog2 = new Dialog(context);
        // The feature has to be requested before setContentView.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog2.getWindow() != null) {
            // Only the layout's own background shows.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DefaultDialogAnimation;
        }
        dialog2.setContentView(R.layout.dialog_sdcard_permission);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog2.getWindow().setGravity(Gravity.CENTER);
        ((TextView) dialog2.findViewById(R.id.ll_no_txt)).setText(context.getString(R.string.str_notnow));
        ((TextView) dialog2.findViewById(R.id.ll_yes_txt)).setText(context.getString(R.string.str_continues));
        dialog2.findViewById(R.id.ll_no).setOnClickListener(new DialogDismissListener(dialog2));
        dialog2.findViewById(R.id.ll_yes).setOnClickListener(new DialogConfirmListener(dialog2, callback));
        dialog2.show();
    }


}
