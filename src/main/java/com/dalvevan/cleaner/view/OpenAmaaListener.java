/*
 * On click, starts the AMAA activity through an explicit Intent built from the recommend view's
 * context. Only after that does it call the view's finishActivity.
 */
package com.dalvevan.cleaner.view;

import android.content.Intent;
import android.view.View;

import com.dalvevan.cleaner.appmanager.AMAA;

class OpenAmaaListener implements View.OnClickListener {

    final ResultRecommendView recommendView;

    OpenAmaaListener(ResultRecommendView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        recommendView.context.startActivity(
                new Intent(recommendView.context, AMAA.class)
        );
        recommendView.finishActivity();
    }
}
