/*
 * On click, calls CommonUtil.openJunkCleaner with the recommend view's context and then calls
 * finishActivity on the view, so the open comes before the finish.
 */
package com.dalvevan.cleaner.view;

import android.view.View;

import com.dalvevan.cleaner.uttt.CommonUtil;

class RecommendReportListener implements View.OnClickListener {

    final ResultRecommendView recommendView;

    RecommendReportListener(ResultRecommendView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.openJunkCleaner(recommendView.context);
        recommendView.finishActivity();
    }
}
