/*
 * Builds and shows a dialog listing the installed locked apps that LockedAppsLoader hands over,
 * then moves on to AppLockManager's intruder prompt. With an empty list the prompt opens at once.
 * Otherwise the prompt opens from the dialog's dismiss listener, so closing by the close icon, by
 * the confirm button or by any other dismissal leads to it.
 */
package com.dalvevan.cleaner.applock;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.view.RobotoMediumTextView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;

class AppLockEnabledDialog implements Runnable {
  final LockedAppsLoader owner;
  /**
   * Package names of installed apps only; each is read back as a String to fetch its icon.
   */
  final ArrayList lockedApps;
  AppLockEnabledDialog(LockedAppsLoader owner, ArrayList lockedApps) {
    this.owner = owner;
    this.lockedApps = lockedApps;
  }

  @Override 
  public void run() {
    // Nothing is shown once the owning activity's context is gone.
    if (this.owner.activity.context != null) {
      if (this.lockedApps.size() == 0) {
        AppLockManager.showEnableIntruderDialog(this.owner.activity);
      } else {
        // At most five slots. With seven apps, max is 5: slots 0 to 3 get app icons and slot 4
        // gets the "more" icon. With three apps, three icons show and there is no "more" icon.
        int max = Math.min(this.lockedApps.size(), 5);
        View view = LayoutInflater.from(this.owner.activity.context).inflate(R.layout.dialog_app_lock_enabled, (ViewGroup) null);
        AlertDialog dialog = (new android.support.v7.app.AlertDialog.Builder(this.owner.activity.context)).setView(view).create();
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        close.setAlpha(0.5F);
        LinearLayout containter = (LinearLayout) view.findViewById(R.id.ll_icons);
        // Up to four app icons, the fifth slot shows a "more" icon
        for (int index = 0; index < max; ++index) {
          ImageView icon = new ImageView(this.owner.activity.context);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this.owner.activity.context, 32.0F), DensityUtils.dpToPx(this.owner.activity.context, 32.0F));
          if (index < 4) {
            Drawable iconDrawable = AppUtil.getAppIcon(this.owner.activity.context, (String) this.lockedApps.get(index));
            // Apps whose icon can't be loaded get the generic Android mipmap.
            if (iconDrawable != null) {
              icon.setImageDrawable(iconDrawable);
            } else {
              icon.setImageResource(R.mipmap.ic_android);
            }

            // The right margin is 20dp after slots 0 to 2 and 24dp after slot 3, the last app icon
            // before the "more" slot.
            params.setMargins(0, 0, DensityUtils.dpToPx(this.owner.activity.context, (float) (index == 3 ? 24 : 20)), 0);
          } else {
            icon.setImageResource(R.drawable.ic_more_horiz_black);
          }

          icon.setLayoutParams(params);
          containter.addView(icon);
        }

        close.setOnClickListener(new DialogCloseListener(this, dialog));
        ((RobotoMediumTextView) view.findViewById(R.id.tv_got)).setOnClickListener(new TipCloseListener(this, dialog));
        dialog.setOnDismissListener(new AppLockDismissListener());
        dialog.show();
        // These attributes are set after show(), so they apply to the shown window: 320dp wide,
        // with height following the content.
        Window window = dialog.getWindow();
        if (window != null) {
          WindowManager.LayoutParams attributes = window.getAttributes();
          attributes.width = DensityUtils.dpToPx(this.owner.activity.context, 320.0F);
          attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
          window.setAttributes(attributes);
        }

      }
    }
  }

  class AppLockDismissListener implements DialogInterface.OnDismissListener {
    @Override 
    public void onDismiss(DialogInterface dialog) {
      // Every dismissal path ends here, so the intruder prompt always follows this dialog.
      AppLockManager.showEnableIntruderDialog(AppLockEnabledDialog.this.owner.activity);
    }
  }
}
