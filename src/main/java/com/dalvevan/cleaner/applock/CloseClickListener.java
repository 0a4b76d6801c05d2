/*
 * Finishes the ALKAA activity when its view is clicked.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final ALKAA activity;
  CloseClickListener(ALKAA activity) {
    this.activity = activity;
  }

  @Override 
  public void onClick(View v) {
    this.activity.finish();
  }
}
