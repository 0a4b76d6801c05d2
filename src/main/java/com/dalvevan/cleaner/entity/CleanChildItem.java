/*
 * Represents one entry under a junk group. It is typed as an ITEM for the shared CleanItem base
 * and carries an app name, a size, its sub-items and the group it belongs to.
 */
package com.dalvevan.cleaner.entity;

import com.dalvevan.cleaner.uttt.junk.ItemType;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;
import com.dalvevan.cleaner.uttt.junk.item.CleanItem;
import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;

import java.util.ArrayList;
import java.util.List;

public class CleanChildItem extends CleanItem {
	private String appName;
	private long size;
	/**
	 * Starts selected, so a fresh entry stays selected until something clears it.
	 */
	public boolean isSelected = true;
	private List<CleanSubItem> subItems = new ArrayList<>();
	private JunkGroup junkType;

	public CleanChildItem(JunkGroup junkType) {
		super(ItemType.ITEM);
		this.junkType = junkType;
	}

	public String getName() {
		return appName;
	}

	public long getSize() {
		return size;
	}

	public List<CleanSubItem> getSubItems() {
		return subItems;
	}

	public JunkGroup getJunkType() {
		return junkType;
	}

	public void setName(String appName) {
		this.appName = appName;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Stores the given list itself, replacing the empty default. The size is set separately and is
	 * not derived from the sub-items.
	 */
	public void setSubItems(List<CleanSubItem> subItems) {
		this.subItems = subItems;
	}
}
