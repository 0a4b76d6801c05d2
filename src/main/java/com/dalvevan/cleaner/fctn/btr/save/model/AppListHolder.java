/*
 * Mutable holder for a list of AppInfo; the getter returns the stored list itself, which is null
 * until the setter runs.
 */
package com.dalvevan.cleaner.fctn.btr.save.model;

import com.dalvevan.cleaner.entity.AppInfo;

import java.util.List;

public class AppListHolder {

	private List<AppInfo> appList;

	public List<AppInfo> getAppList() {
		return appList;
	}

	public void setAppList(List<AppInfo> appList) {
		this.appList = appList;
	}
}
