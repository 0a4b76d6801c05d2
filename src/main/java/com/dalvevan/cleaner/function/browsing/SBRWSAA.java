/*
 * Shows the browsing intro screen. Its start button opens the search screen, records in
 * preferences that start was tapped, logs an event and closes this screen.
 */
package com.dalvevan.cleaner.function.browsing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.EventLogger;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SBRWSAA extends BaseActivity{
  @Override
  public int getLayoutResId() {
    return R.layout.activity_safe_browsing_start;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initViews() {
    findViewById(R.id.tv_start).setOnClickListener(new StartClickListener());
  }

  class StartClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      openActivity(SBRWAA.class);
      SharedPrefsManager.getInstance().putBoolean("boolean_safe_browsing_START_clicked", true);
      EventLogger.logEvent(context, "safe_browsing_start");
      // Finishing removes the intro from the back stack, so back from the search screen does not
      // return here.
      finish();
    }
  }

}
