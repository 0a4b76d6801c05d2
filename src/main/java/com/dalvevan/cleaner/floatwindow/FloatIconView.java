/*
 * Inflates the hide-button layout and shows one of two cancel icons on its ImageView: white by
 * default, red once setStatus receives true.
 */
package com.dalvevan.cleaner.floatwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevan.cleaner.uttt.DensityUtils;
import com.polaris.supercleaner.R;

public class FloatIconView extends RelativeLayout {

    private ImageView icon;
    private Context context;

    public FloatIconView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_float_hide_button, this);
        icon = (ImageView) findViewById(R.id.iv_hide);
        setStatus(false);
    }

    /**
     * Fetches the drawable on every call and sets its bounds to a 56 dp square. A null drawable
     * leaves the ImageView with no image.
     */
    public void setStatus(boolean isGray) {
        Drawable drawable;
        if (!isGray)
            drawable = getResources().getDrawable(R.drawable.ic_cancel_circle_white);
        else
            drawable = getResources().getDrawable(R.drawable.ic_cancel_circle_red);

        if (drawable != null)
            drawable.setBounds(0, 0, DensityUtils.dp(context, 56), DensityUtils.dp(context, 56));

        icon.setImageDrawable(drawable);
    }


}
