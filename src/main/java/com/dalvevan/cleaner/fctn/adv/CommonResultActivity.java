/*
 * Shows a result screen whose text comes from the intent. initViews picks a title, status and
 * description from the TYPE and DATA extras and fills a ResultView. onCreate refreshes that view
 * and saves two preference values. Leaving by the back key clears the app-wide result data and
 * sets ProcessCache.RESCAN.
 */
package com.dalvevan.cleaner.fctn.adv;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.ResultView;
import com.polaris.supercleaner.R;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommonResultActivity extends BaseActivity {
    private ResultView resultView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The shared result is cleared and a rescan flagged before super, which finishes the
        // activity.
        if (MAPP.getInstance().resultData != null) {
            MAPP.getInstance().resultData = null;
        }
        ProcessCache.RESCAN = true;
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // resultView is assigned in initViews, which must already have run here.
        this.resultView.refresh();
        HashMap<String, Object> hashMap = new HashMap<>();
        // Both values go in one putAll call: the virus-scan notify flag is cleared, and the
        // current time in milliseconds is stored as when the no-virus result was shown.
        hashMap.put("boolean_should_notify_to_virus_scan", Boolean.valueOf(false));
        hashMap.put("long_no_virus_result_show_time", Long.valueOf(System.currentTimeMillis()));
        SharedPrefsManager.getInstance().putAll(hashMap);
    }


    @Override
    public void initViews() {
        // string2 is the title, string the status line, str the description
        String string;
        String str;
        String stringExtra = getIntent().getStringExtra("DATA");
        // TYPE must be present, because a null value makes the equalsIgnoreCase call below throw.
        String stringExtra2 = getIntent().getStringExtra("TYPE");
        this.getIntent().getBooleanExtra("FROMLARGE", false);
        this.getIntent().getIntExtra("not_deleted", 0);
        // The title defaults to the big-files string; only COOLER and NO_DOWNLOAD replace it.
        String string2 = this.getString(R.string.item_clean_bigfiles);
        // Types are matched ignoring case. Example: TYPE "recovered" with DATA "12" gives the
        // congratulation status and a description of "12 " followed by the recovered string.
        if (stringExtra2.equalsIgnoreCase("Recovered")) {
            string = this.getResources().getString(R.string.congratulation);
            str = stringExtra + " " + this.getResources().getString(R.string.str_recovered);
        } else if (stringExtra2.equalsIgnoreCase("NO_FOUND")) {
            str = stringExtra;
            string = this.getString(R.string.no_found);
        } else if (stringExtra2.equalsIgnoreCase("COOLER")) {
            str = stringExtra;
            string2 = this.getString(R.string.item_cpu_cooler);
            string = this.getString(R.string.congratulation);
        } else if (stringExtra2.equalsIgnoreCase("NO_DOWNLOAD")) {
            str = stringExtra;
            string2 = this.getString(R.string.str_download);
            string = this.getString(R.string.no_found);
        } else {
            // Any other TYPE uses DATA as both the status and the description.
            str = stringExtra;
            string = stringExtra;
        }
        this.resultView = (ResultView) findViewById(R.id.result_view);
        this.resultView.setFrom(7);
        this.resultView.setVisibility(View.VISIBLE);
        this.resultView.setTitle(string2);
        this.resultView.setStatus(string);
        this.resultView.setDesc2(str);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_result;
    }
}
