/*
 * Categories of cleanable files, each with a fixed int code from 1000 for VIDEO up to 1006 for
 * OTHER.
 */
package com.dalvevan.cleaner.uttt.bigfile;

public enum CleanCategory {
	VIDEO(1000),
	MUSIC(1001),
	DOCUMENT(1002),
	APK(1003),
	IMAGE(1004),
	COMPRESSION(1005),
	OTHER(1006);
	
	private CleanCategory(int value){
		this.value = value;
	}
	
	int value;
	
	public int getValue() {
		return value;
	}
}
