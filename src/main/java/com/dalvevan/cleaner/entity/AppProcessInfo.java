/*
 * Describes one running process (package, process name, pid, uid, memory and battery share) so it
 * can be passed through an Android Parcel and sorted. Sorting puts the largest memory first.
 * Equality compares package names only, so two processes of one package are equal yet may compare
 * as unequal.
 */
package com.dalvevan.cleaner.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class AppProcessInfo implements Parcelable, Comparable<AppProcessInfo> {
	public String appName;//app name 
	public String packageName;//package name
	public String processName;
	public int pid;//pid
	public int uid;//uid
	public long memory;
	/**
	 * New entries start selected, and the Parcel constructor overwrites this with the stored flag.
	 */
	public boolean isSelected = true;
	public boolean isSystem;
	public double batteryPercent;

	public AppProcessInfo(String pkgName, String procName, int pid, int uid) {
		this.packageName = pkgName;
		this.processName = procName;
		this.pid = pid;
		this.uid = uid;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
	 * one place but not the other shifts every later read.
	 */
	protected AppProcessInfo(Parcel in) {
		appName = in.readString();
		packageName = in.readString();
		processName = in.readString();
		pid = in.readInt();
		uid = in.readInt();
		memory = in.readLong();
		// Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
		// as true.
		isSelected = in.readByte() != 0;
		isSystem = in.readByte() != 0;
		batteryPercent = in.readDouble();
	}

	public static final Creator<AppProcessInfo> CREATOR = new Creator<AppProcessInfo>() {
		@Override
		public AppProcessInfo createFromParcel(Parcel in) {
			return new AppProcessInfo(in);
		}

		@Override
		public AppProcessInfo[] newArray(int size) {
			return new AppProcessInfo[size];
		}
	};

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof AppProcessInfo) {
			AppProcessInfo m = (AppProcessInfo) obj;
			return packageName != null && packageName.equals(m.packageName);
		}
		return false;
	}

	public AppProcessInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(processName);
		dest.writeInt(pid);
		dest.writeInt(uid);
		dest.writeLong(memory);
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeByte((byte) (isSystem ? 1 : 0));
		dest.writeDouble(batteryPercent);
	}

	@Override
	public int compareTo(@NonNull AppProcessInfo another) {
		// Returns -1 when this process uses more memory, so an ascending sort puts the heaviest
		// first: memories 100 and 300 sort as 300, 100.
		if (another.memory < memory) {
			return -1;
		} else if (another.memory == memory) {
			return 0;
		} else {
			return 1;
		}
	}
}
