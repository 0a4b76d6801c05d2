/*
 * Opens the system screen for granting this app overlay permission. If that screen cannot be
 * started, it falls back to the app details settings page.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OverlayPermissionDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    OverlayPermissionDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:com.polaris.supercleaner"));
            // Request code 1000 identifies this result when it comes back.
            fragment.startActivityForResult(intent, 1000);
        } catch(Exception e){
            // Fall back to the app details settings screen
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Used only when the first intent throws, for example when a device has no overlay
            // settings screen. The fixed package string must match the app's own id.
            intent.setData(Uri.fromParts("package", "com.polaris.supercleaner", null));
            fragment.startActivityForResult(intent, 1992);
        }
    }
}
