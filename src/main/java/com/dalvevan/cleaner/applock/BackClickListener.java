/*
 * Forwards a click on its view to the ALPTAA activity's onBackPressed, as if Back were pressed.
 */
package com.dalvevan.cleaner.applock;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final ALPTAA activity;
  BackClickListener(ALPTAA activity) {
    this.activity = activity;
  }

  @Override 
  public void onClick(View v) {
    this.activity.onBackPressed();
  }
}
