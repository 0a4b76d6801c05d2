/*
 * Shows the result screen after browsing ends and refreshes its result view once on creation.
 */
package com.dalvevan.cleaner.function.browsing;

import android.content.Context;
import android.os.Bundle;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.brw.view.SafeBrowsingResultView;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SBRWRAA extends BaseActivity{

  private SafeBrowsingResultView resultView;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_safe_browsing_result;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void initViews() {
    resultView = findViewById(R.id.safe_browsing_result_view);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // resultView is set only in initViews, so initViews must already have run by the time
    // super.onCreate returns; otherwise this call throws.
    resultView.refresh();
  }

}
