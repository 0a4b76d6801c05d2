/*
 * Handles the permission dialog's close icon: it records the cancel in the shared flag, logs it
 * and dismisses.
 */
package com.dalvevan.cleaner.appmanager;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvevan.cleaner.uttt.EventLogger;

class PermissionCancelClickListener implements View.OnClickListener {

	final AppManagerFragment fragment;
	final boolean[] cancelledFlag;
	final AlertDialog dialog;

	PermissionCancelClickListener(AppManagerFragment fragment, boolean[] cancelledFlag,
								  AlertDialog dialog) {
		this.fragment = fragment;
		this.cancelledFlag = cancelledFlag;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Set before dismiss because the dismiss listener reads this flag to decide whether to log
		// its back event.
		cancelledFlag[0] = true;
		EventLogger.logEvent2(fragment.context, "Auth_guide_manage_apps_size_cancel");

		dialog.dismiss();
	}

}
