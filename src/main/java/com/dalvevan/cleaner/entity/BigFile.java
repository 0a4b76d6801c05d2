/*
 * Describes a file found by a large-file scan: its size, path, name, category and whether it is
 * selected. Two BigFile objects are equal when their paths are equal.
 */
package com.dalvevan.cleaner.entity;

import android.text.TextUtils;

import com.dalvevan.cleaner.uttt.bigfile.CleanCategory;

public class BigFile {
	private long size;
	private String path;
	private String fileName;
	private CleanCategory fileType;
	private boolean isSelected;

	public BigFile() {
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public CleanCategory getFileType() {
		return fileType;
	}

	public void setFileType(CleanCategory fileType) {
		this.fileType = fileType;
	}

	@Override
	public boolean equals(Object obj) {
		// TextUtils.equals treats two null paths as equal, so two files without a path match each
		// other.
		return this == obj || obj instanceof BigFile && TextUtils.equals(((BigFile) obj).getPath(), path);
	}
}
