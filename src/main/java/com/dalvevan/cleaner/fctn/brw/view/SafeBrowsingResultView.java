/*
 * Wraps an inflated ResultView and fills in the safe-browsing result texts once inflation
 * finishes. refresh only delegates to that view.
 */
package com.dalvevan.cleaner.fctn.brw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvevan.cleaner.view.ResultView;
import com.polaris.supercleaner.R;

public class SafeBrowsingResultView extends LinearLayout {
    private ResultView resultView;
    private Context context;

    public SafeBrowsingResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeBrowsingResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Calling this before onFinishInflate has run fails, because resultView is still null until
     * then.
     */
    public void refresh() {
        resultView.refresh();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();



        resultView = (ResultView) findViewById(R.id.result_view);
        resultView.setTitle(getResources().getString(R.string.item_safe_browsing));
        resultView.setStatus(context.getResources().getString(R.string.safe_browsing_cleaned));
        resultView.setDesc2(context.getResources().getString(R.string.safe_browsing_history_cleared));


        // The ResultView is made visible explicitly because the layout may declare it hidden.
        resultView.setVisibility(View.VISIBLE);
    }
}
