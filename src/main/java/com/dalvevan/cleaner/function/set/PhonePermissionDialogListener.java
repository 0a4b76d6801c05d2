/*
 * Confirm handler for the phone permission guide dialog. It sets a shared one-element flag to mark
 * the click. If the permission was stored as permanently denied, it shows a tip and sends the user
 * to app settings; otherwise it asks for the phone permission group directly. It logs two
 * analytics events and then dismisses the dialog.
 */
package com.dalvevan.cleaner.function.set;

import android.content.DialogInterface;

import com.dalvevan.cleaner.permission.PermissionGroups;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.PermissionHelper;
import com.dalvevan.cleaner.uttt.PermissionTipHelper;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class PhonePermissionDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    final boolean[] granted;

    PhonePermissionDialogListener(SettingsFragment fragment, boolean[] granted) {
        this.fragment = fragment;
        this.granted = granted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before dismiss, so a dismiss listener that shares this array, such as
        // AuthDismissListener, sees the click and skips its back-out event.
        granted[0] = true;

        // A permanently denied permission cannot be asked for again, so app settings is the only
        // way to grant it.
        if (SharedPrefsManager.getInstance().getBoolean("boolean_phone_perm_permanently_denied", false)) {
            PermissionTipHelper.getInstance().showPermissionTip(fragment.getActivity(),
                    1006);
            PermissionHelper.openAppSettings(fragment);
        } else {

            PermissionHelper.requestPermissions(fragment, 1002,
                    PermissionGroups.phonePermissions);
        }

        EventLogger.logEvent2(fragment.getActivity(), "Auth_guide_callend_page_ok");
        EventLogger.logEvent2(fragment.getActivity(), "Auth_actual_phone_calls_show");

        dialog.dismiss();
    }
}
