/*
 * Gathers junk child items under one junk category with a name, a total size and two selection
 * flags that both start true. Child items are sorted by size, largest first, at the moment they
 * are set. The size is set separately and is not summed from the children.
 */
package com.dalvevan.cleaner.entity;

import com.dalvevan.cleaner.uttt.junk.JunkGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Junk {
	private JunkGroup junkType;
	private String name;
	private long size;
	private boolean isTypeSelected = true;
	private boolean isSelected = true;
	private List<CleanChildItem> childItemList = new ArrayList<>();

	public List<CleanChildItem> getChildItemList() {
		return childItemList;
	}

	public JunkGroup getJunkType() {
		return junkType;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isTypeSelected() {
		return isTypeSelected;
	}

	/**
	 * Sorts the caller's list in place before storing it, so the caller sees the new order too.
	 * Items added later through getChildItemList are not re-sorted.
	 */
	public void setChildItemList(List<CleanChildItem> childItemList) {
		// largest items first
		Collections.sort(childItemList, new Comparator<CleanChildItem>() {
			@Override
			public int compare(CleanChildItem lhs, CleanChildItem rhs) {
				// Reading rhs into lhsS and lhs into rhsS reverses the order. With lhs 10 and rhs
				// 50, lhsS is 50 and rhsS is 10, so the method returns 1 and the 50 item sorts
				// first.
				long lhsS = rhs.getSize();
				long rhsS = lhs.getSize();
				return lhsS < rhsS ? -1 : (lhsS == rhsS ? 0 : 1);
			}
		});
		this.childItemList = childItemList;
	}

	public void setJunkType(JunkGroup junkType) {
		this.junkType = junkType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTypeSelected(boolean typeSelected) {
		isTypeSelected = typeSelected;
	}
}
