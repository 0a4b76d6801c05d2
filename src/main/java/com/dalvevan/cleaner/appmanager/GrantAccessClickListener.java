/*
 * Handles the usage-access dialog's grant button: it sets the shared granted flag, and where usage
 * access is supported it opens its settings screen, shows the overlay and starts the fragment's
 * permission poll. It then logs the tap and closes the dialog.
 */
package com.dalvevan.cleaner.appmanager;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.EventLogger;

class GrantAccessClickListener implements View.OnClickListener {

	final AppManagerFragment fragment;
	final boolean[] grantedFlag;
	final AlertDialog dialog;

	GrantAccessClickListener(AppManagerFragment fragment,
							 boolean[] grantedFlag, AlertDialog dialog) {
		this.fragment = fragment;
		this.grantedFlag = grantedFlag;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		// Set before dismiss so PermissionDismissListener skips its back event, even when settings
		// cannot be opened.
		grantedFlag[0] = true;
		if (CommonUtil.isUsageAccessSupported(fragment.context)) {
			Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			// These flags keep the settings screen out of the back stack and the recents list.
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			fragment.startActivity(i);
			fragment.maybeShowAd();
			fragment.scheduleUsageCheck(50L);
		}
		EventLogger.logEvent2(fragment.context,
				"Auth_guide_manage_apps_size_grant");
		dialog.dismiss();
	}

}
