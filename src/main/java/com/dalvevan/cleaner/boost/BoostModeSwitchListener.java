/*
 * Switches a boost dialog's header between the super and normal boost looks as a compound button
 * changes state, setting its image, title and description and showing a check icon only in super
 * mode. The four views are handed in by whoever builds the dialog, and this listener only writes
 * to them.
 */
package com.dalvevan.cleaner.boost;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.polaris.supercleaner.R;

class BoostModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MCAA controller;

    BoostModeSwitchListener(MCAA controller, ImageView iconView, TextView titleView, TextView descView, ImageView checkIcon) {
        this.controller = controller;
        this.iconView = iconView;
        this.titleView = titleView;
        this.descView = descView;
        this.checkIcon = checkIcon;
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final ImageView checkIcon;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // Each branch sets all four views, so the header matches the button whatever it showed
        // before.
        if (selected) {
            this.iconView.setImageResource(R.drawable.bg_bouncedtop_super);
            this.titleView.setText(R.string.powerful_boost_mode);
            this.descView.setText(R.string.dlg_super_boost_content);
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setImageResource(R.drawable.bg_bouncedtop_normal);
            this.titleView.setText(R.string.dlg_normal_boost_title);
            this.descView.setText(R.string.dlg_normal_boost_content);
            checkIcon.setVisibility(View.GONE);
        }
    }
}
