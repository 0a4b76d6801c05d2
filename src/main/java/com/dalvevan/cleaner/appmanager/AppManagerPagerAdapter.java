/*
 * Backs a ViewPager with a supplied list of fragments, titling page 0 as the apps tab and page 1
 * as the APK tab.
 */
package com.dalvevan.cleaner.appmanager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.polaris.supercleaner.R;

import java.util.List;

public class AppManagerPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private List<Fragment> fragments;

	public AppManagerPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, while getItem expects a non-null list and a valid
		// position.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return context.getResources().getString(R.string.app_manager_tab_apps);
		case 1:
			return context.getResources().getString(R.string.app_manager_tab_apk);
		}
		// Any other position falls back to PagerAdapter's default title, which is null.
		return super.getPageTitle(position);
	}
}
