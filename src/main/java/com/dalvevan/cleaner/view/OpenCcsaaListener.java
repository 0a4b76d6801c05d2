/*
 * On click, starts the CCSAA activity via an explicit Intent from the recommend view's context,
 * then calls finishActivity on that same view.
 */
package com.dalvevan.cleaner.view;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.fctn.adv.col.CCSAA;

class OpenCcsaaListener implements View.OnClickListener {

    final ResultRecommendView recommendView;

    OpenCcsaaListener(ResultRecommendView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        recommendView.context.startActivity(
                new Intent(recommendView.context, CCSAA.class)
        );
        recommendView.finishActivity();
    }
}
