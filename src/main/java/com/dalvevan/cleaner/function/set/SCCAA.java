/*
 * Screen for creating the boost shortcut. setupViews sets the title and shows the add button as
 * done and disabled if a shortcut exists, or as an active add button if not.
 * CreateShortcutClickListener updates the same button after it creates one.
 */
package com.dalvevan.cleaner.function.set;

import android.content.Context;
import android.widget.ImageView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.ClearUtils;
import com.dalvevan.cleaner.view.CustomTitleView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SCCAA extends BaseActivity {

    /**
     * Package-private so CreateShortcutClickListener can change its icon and enabled state.
     */
    ImageView addButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper applies that library's font
        // handling to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_shortcut;
    }

    @Override
    public void setupViews() {
        CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.common_title);
        customTitleView.setTitle(getResources().getString(R.string.setting_create_boost_shortcut));

        addButton = (ImageView) findViewById(R.id.iv_add);
        // The starting state comes from whether the shortcut already exists, so reopening the
        // screen shows the correct button state.
        if (ClearUtils.hasBoostShortcut(this)) {
            addButton.setImageResource(R.drawable.ic_check_circle_blue);
            addButton.setEnabled(false);
        } else {
            addButton.setImageResource(R.drawable.ic_add_circle_blue);
            addButton.setEnabled(true);
        }

        // The listener is attached even when the button is disabled, and a disabled view gets no
        // clicks.
        addButton.setOnClickListener(new CreateShortcutClickListener(this));
    }
}
