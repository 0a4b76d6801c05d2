/*
 * Logs a back event when the permission dialog closes without the grant or close button having set
 * its shared flag, for example by pressing back or tapping outside.
 */
package com.dalvevan.cleaner.appmanager;

import android.content.DialogInterface;

import com.dalvevan.cleaner.uttt.EventLogger;

class PermissionDismissListener implements DialogInterface.OnDismissListener {

	final AppManagerFragment fragment;
	final boolean[] grantedFlag;
	final boolean[] cancelledFlag;

	PermissionDismissListener(AppManagerFragment fragment, boolean[] grantedFlag,
							  boolean[] cancelledFlag) {
		this.fragment = fragment;
		this.grantedFlag = grantedFlag;
		this.cancelledFlag = cancelledFlag;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!grantedFlag[0] && !cancelledFlag[0]) {
			EventLogger.logEvent2(fragment.context, "Auth_guide_manage_apps_size_back");
		}
	}

}
