/*
 * Opens a boost screen when the device status view is clicked. Below Android O the choice depends
 * on how long ago the last boost was stored: BSTAA for a recent one, MCAA otherwise. On O and
 * later it always opens BSTAA.
 */
package com.dalvevan.cleaner.fctn.dev.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dalvevan.cleaner.boost.BSTAA;
import com.dalvevan.cleaner.boost.MCAA;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;

class BoostResultClickListener implements View.OnClickListener {

    final DeviceRunStatusView view;

    BoostResultClickListener(DeviceRunStatusView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // With no stored time the default 0 makes the gap huge, so a first click goes to MCAA.
            // A boost 90000 ms ago gives 90000 < 120000 and opens BSTAA.
            long lastBoostTime = SharedPrefsManager.getInstance().getLong("last_boost_time", 0L, 1);
            Context context;
            Intent intent;
            // A boost within the last two minutes goes straight to the result screen
            if (System.currentTimeMillis() - lastBoostTime < 120000) {
                context = this.view.getContext();
                intent = new Intent(this.view.getContext(), BSTAA.class);
            } else {
                context = this.view.getContext();
                intent = new Intent(this.view.getContext(), MCAA.class);
            }
            context.startActivity(intent);
        } else {
            this.view.getContext().startActivity(new Intent(this.view.getContext(), BSTAA.class));
        }
    }
}
