/*
 * On click, starts the BSAA activity with an explicit Intent from the recommend view's context.
 * The launch is issued before the view's finishActivity is called.
 */
package com.dalvevan.cleaner.view;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.function.battery.save.BSAA;

class OpenBsaaListener implements View.OnClickListener {

    final ResultRecommendView recommendView;

    OpenBsaaListener(ResultRecommendView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        recommendView
                .context
                .startActivity(new Intent(
                        recommendView.context, BSAA.class
                ));
        recommendView.finishActivity();
    }
}
