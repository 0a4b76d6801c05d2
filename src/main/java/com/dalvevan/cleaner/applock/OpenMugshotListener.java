/*
 * Starts IntruderMugshotActivity from the ALKAA activity, using that activity's context field,
 * when its view is clicked.
 */
package com.dalvevan.cleaner.applock;

import android.content.Intent;
import android.view.View;

class OpenMugshotListener implements View.OnClickListener {
  final ALKAA activity;
  OpenMugshotListener(ALKAA activity) {
    this.activity = activity;
  }

  @Override 
  public void onClick(View v) {
    Intent intent = new Intent(this.activity.context, IntruderMugshotActivity.class);
    this.activity.startActivity(intent);
  }
}
