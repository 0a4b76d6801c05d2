/*
 * Shows bottom-anchored, full-width long toasts that tell the user to grant a permission in
 * settings. getInstance returns a lazily created singleton, using double-checked locking on a
 * volatile field. showPermissionTip maps a request code to a localized permission name, while
 * showTip shows caller text in a PermissionGuideTipView. Both log any exception instead of
 * throwing.
 */
package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevan.cleaner.uttt.toast.CustomToast;
import com.dalvevan.cleaner.view.PermissionGuideTipView;
import com.polaris.supercleaner.R;

import app.util.log.Logger;

public class PermissionTipHelper {

	private static volatile PermissionTipHelper instance;

	private PermissionTipHelper() {
	}

	public static PermissionTipHelper getInstance() {
		if (instance == null) {
			synchronized (PermissionTipHelper.class) {
				if (instance == null) {
					instance = new PermissionTipHelper();
				}
			}
		}
		return instance;
	}

	public final void showPermissionTip(final Context context, int permissionRequestIntent) {
		try {
			// Inflated with no parent, because the view becomes the toast content rather than part
			// of a layout.
			View permissionTip = LayoutInflater.from(context).inflate(R.layout.layout_permission_settings_tip, null);
			TextView tipView = (TextView) permissionTip.findViewById(R.id.tv_tip);
			String text = "";
			// Only codes 1004 to 1007 produce a tip; any other code returns before a toast is
			// built.
			switch (permissionRequestIntent) {
				// 存储权限
				case 1004:
					text = context.getString(R.string.permission_settings_tip, context.getString(R.string.storage));
					break;

				case 1005:
					// 摄像头权限
					text = context.getString(R.string.permission_settings_tip, context.getString(R.string.camera));
					break;

				case 1006:
					// 打电话权限
					text = context.getString(R.string.permission_settings_tip, context.getString(R.string.phone));

					break;
				case 1007:
					// 通讯录权限
					text = context.getString(R.string.permission_settings_tip, context.getString(R.string.contacts));
					break;
				default:
					return;
			}
			tipView.setText(text);

			// The toast uses the application context while the inflater above used the caller's;
			// the empty text is replaced by the custom view.
			CustomToast customToast = CustomToast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
			customToast.setView(permissionTip);
			customToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
			customToast.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	public final void showTip(final Context context, final String text) {
		try {
			PermissionGuideTipView permissionGuideTipView = new PermissionGuideTipView(context);
			permissionGuideTipView.setDescription(text);
			CustomToast customToast = CustomToast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
			customToast.setView(permissionGuideTipView);
			customToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
			customToast.show();
		} catch (Exception e) {
			Logger.logException(e);
		}

	}
}
