/*
 * Wraps one AppInfo given at construction; with no setter, the reference never changes afterwards.
 */
package com.dalvevan.cleaner.fctn.btr.save.model;

import com.dalvevan.cleaner.entity.AppInfo;

public class AppWrapper {

	public AppInfo getAppInfo() {
		return appInfo;
	}

	private AppInfo appInfo;


	public AppWrapper(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
}
