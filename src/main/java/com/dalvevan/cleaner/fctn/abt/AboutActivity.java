/*
 * Shows the about screen. initViews makes this activity the click listener for the back and share
 * controls and sets the version label to a fixed literal. onClick then routes each click by view
 * id, either to sharing the app or to closing the screen.
 */
package com.dalvevan.cleaner.fctn.abt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Wraps the base context with Calligraphy so that views this activity inflates get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onClick(View view) {
        // Clicks from any id other than the two handled below are ignored.
        int id = view.getId();
        if (id == R.id.iv_share) {
            CommonUtil.shareApp(context);
        } else if (id == R.id.layout_back) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        // One listener serves both controls, and onClick tells them apart by view id.
        findViewById(R.id.layout_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_share)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText("1.3.5");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
