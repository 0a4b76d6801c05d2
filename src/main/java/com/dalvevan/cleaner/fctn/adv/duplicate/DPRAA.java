/*
 * Result screen shown after duplicate photos are deleted. It reads the cleaned size and success
 * count from the launching intent and fills a ResultView with them. It then writes two preference
 * values in one call: boolean_should_notify_to_virus_scan as false, and
 * long_no_virus_result_show_time as the current time.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.uttt.SharedPrefsManager;
import com.dalvevan.cleaner.view.ResultView;
import com.polaris.supercleaner.R;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DPRAA extends BaseActivity {
	private ResultView resultView;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_duplicate_result;
	}

	@Override
	public void initViews() {
		// If CLEANED_SIZE is missing, getStringExtra returns null and the title begins with the
		// text null.
		String mpCleanedSize = getIntent().getStringExtra("CLEANED_SIZE");
		int mpSucceedCount = getIntent().getIntExtra("SUCCEED_COUNT", 0);
		getIntent().getIntExtra("FAILED_COUNT", 0);
		String mpTitle = mpCleanedSize + " " + getResources().getString(R.string.str_cleaned);
		String mpDesc2 = mpSucceedCount + " photo(s) deleted";
		resultView = (ResultView)findViewById(R.id.result_view);
		resultView.setFrom(7);
		resultView.setVisibility(View.VISIBLE);
		resultView.setTitle(getResources().getString(R.string.item_duplicate_photos));
		resultView.setStatus(mpTitle);
		resultView.setDesc2(mpDesc2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resultView is set only in initViews, so that must have run before this line.
		resultView.refresh();
		HashMap<String, Object> mpMap = new HashMap<>();
		mpMap.put("boolean_should_notify_to_virus_scan", false);
		mpMap.put("long_no_virus_result_show_time", System.currentTimeMillis());
		// putAll writes both entries of the map in a single call.
		SharedPrefsManager.getInstance().putAll(mpMap);
	}
}
