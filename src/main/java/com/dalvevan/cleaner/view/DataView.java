/*
 * A layout holding a title and a PercentageCircle, both looked up once inflation finishes.
 */
package com.dalvevan.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.polaris.supercleaner.R;

public class DataView extends LinearLayout {

    private TextView titleView;
    private PercentageCircle percentCircle;

    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.tv_title);
        percentCircle = findViewById(R.id.percent);

    }

    public void setTitle(String title){
        // titleView is null until onFinishInflate, so an earlier call throws NullPointerException.
        titleView.setText(title);
    }
}
