/*
 * A title bar container whose back control finishes the hosting Activity and whose title text can
 * be set after inflation.
 */
package com.dalvevan.cleaner.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.polaris.supercleaner.R;

public class CustomTitleView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_back){
            Context c = getContext();
            // The context may be a wrapper rather than the Activity itself, and then the click
            // does nothing.
            if(c instanceof Activity){
                Activity a = (Activity)c;
                a.finish();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups need inflation to be complete; a layout without layout_back fails here with
        // a NullPointerException.
        findViewById(R.id.layout_back).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
    }

    public void setTitle(String txt) {
        // Calls made before onFinishInflate are ignored.
        if(titleView != null){
            titleView.setText(txt);
        }
    }
}
