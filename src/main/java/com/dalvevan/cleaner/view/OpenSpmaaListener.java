/*
 * On click, opens the SPMAA activity with an explicit Intent from the recommend view's context,
 * then calls the view's finishActivity.
 */
package com.dalvevan.cleaner.view;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.function.advanced.cleanup.SPMAA;

class OpenSpmaaListener implements View.OnClickListener {

    final ResultRecommendView recommendView;

    OpenSpmaaListener(ResultRecommendView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        recommendView.context.startActivity(
                new Intent(recommendView.context, SPMAA.class)
        );
        recommendView.finishActivity();
    }
}
