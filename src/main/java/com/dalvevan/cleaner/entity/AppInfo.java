/*
 * Holds one installed app's details (name, version, package, uid, user-or-system flag, install
 * time and package size) as a serializable bean filled through setters. Equality rests on the
 * package name alone. The public isSelected flag carries a selection state outside the getters and
 * setters.
 */
package com.dalvevan.cleaner.entity;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private boolean inRom;
    private String appName;
    private String version;
    private String packageName;
    private int uid;
    private boolean isUserApp;
    private long installedTime;
    private long packageSize;

    /**
     * Public and mutable, unlike the other fields, and starts false.
     */
    public boolean isSelected;

    public boolean inRom(){
    	return this.inRom;
    }
    
    public void setInRom(boolean inRom) {
		this.inRom = inRom;
	}

	public String getVersion(){
		return this.version;
	}

	public void setVersion(String s){
		this.version=s;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public boolean isUserApp() {
		return isUserApp;
	}
	public void setUserApp(boolean isUserApp) {
		this.isUserApp = isUserApp;
	}
	public long getInstalledTime() {
		return installedTime;
	}
	public void setInstalledTime(long installedTime) {
		this.installedTime = installedTime;
	}

	public long getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(long packageSize) {
		this.packageSize = packageSize;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof AppInfo) {
			AppInfo m = (AppInfo) obj;
			// Two objects match when their package names match, so a differing uid, version or
			// size is ignored. A null package name matches only the same instance, which the check
			// above catches.
			return packageName != null && packageName.equals(m.getPackageName());
		}
		return false;
	}
}
