/*
 * Keeps the groups of duplicate photos and the selection totals the duplicate screens read. Each
 * PhotoList in sections is one group whose first photo is the copy to keep, and titles, child
 * lists, select-all and counting all treat position 0 apart. selectItem and deselectItem only
 * adjust selectedSize and selectedItemCount, so callers flip each item's selected flag themselves
 * and call them once per actual change.
 */
package com.dalvevan.cleaner.fctn.adv.wrapper;

import android.content.Context;

import com.dalvevan.cleaner.fctn.adv.duplicate.DuplicateItem;
import com.dalvevan.cleaner.fctn.adv.duplicate.PhotoList;
import com.polaris.supercleaner.R;

import java.util.ArrayList;

import app.util.log.Logger;

public class DuplicateManager {

    public ArrayList<DuplicateItem> items;
    public ArrayList<String> titles;
    public int childCount;
    public int sectionCount;
    public long totalSize;
    public int selectedCount;
    public long pendingSize = 0;
    public boolean hasLockedItem;

    public boolean sectPathExpanded = true;
    public boolean sectPathCollapsed = false;
    public long selectedItemCount = 0;
    public long selectedSize = 0;
    public ArrayList<DuplicateItem> childItems = new ArrayList<DuplicateItem>();
    public ArrayList<PhotoList> sections = new ArrayList<>(); // stores all items.
    public ArrayList<DuplicateItem> removedItems = new ArrayList<DuplicateItem>();
    public boolean sectionChecked;
    public boolean hasLocked;
    public boolean checkedAll;
    public long accumulatedSize;

    public DuplicateManager() {
        sectPathCollapsed = false;
        sectionChecked = false;
        hasLocked = false;
        checkedAll = false;
    }

    /**
     * Builds one title per group as the group string followed by its 1-based number;
     * SectionCheckListener parses that number back into a group index, so format and numbering
     * must stay in step.
     */
    public void buildTitles(Context context) {
        titles = null;
        titles = new ArrayList<String>();
        for (int i = 0; i < sections.size(); i++) {
            String addition = context.getString(R.string.str_group) + (i + 1);
            titles.add(addition);
        }
    }

    /**
     * Flattens every group except its first photo into childItems, so a group of 3 contributes 2
     * items.
     */
    public void rebuildChildItems() {
        childItems.clear();
        for (int i = 0; i < sections.size(); i++) {
            for (int j = 0; j < sections.get(i).photos.size(); j++) {
                if (j != 0) { // skip the first copy of each group
                    childItems.add(sections.get(i).photos.get(j));
                }
            }
        }
    }

    public void deselectItem(DuplicateItem item) {
        // Neither checks the item's flag nor stops at zero, so two calls for one item subtract its
        // size twice.
        selectedSize = selectedSize - item.size;
        selectedItemCount = selectedItemCount - 1;
    }

    /**
     * Recomputes the totals from zero while marking every non-first photo selected; groups of 3
     * and 2 photos of 100 bytes each give 3 selected items and 300 bytes.
     */
    public void selectAllChildren() {
        selectedSize = 0;
        selectedItemCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            for (int j = 0; j < sections.get(i).photos.size(); j++) {
                if (j != 0) {
                    sections.get(i).photos.get(j).selected = true;
                    selectedItemCount = selectedItemCount + 1;
                    selectedSize = sections.get(i).photos.get(j).size + selectedSize;
                } else {
                    sections.get(i).photos.get(j).selected = false; //never delete the first copy;
                }
            }
        }
    }

    /**
     * totalSize sums every photo, kept copies included, while selectedCount counts the non-first
     * photos whatever their selected flag.
     */
    public void countSelection() {
        selectedCount = 0;
        totalSize = 0;
        Logger.info("DUPSS", String.valueOf(sections.size()));
        for (int i = 0; i < sections.size(); i++) {
            for (int j = 0; j < sections.get(i).photos.size(); j++) {
                totalSize = totalSize + sections.get(i).photos.get(j).size;
                if (j != 0) {
                    selectedCount++;
                }
            }
        }
    }

    /**
     * Resets the running sum built by addTotalSize, then clears every selected flag and both
     * selection totals.
     */
    public void resetSelection() {
        accumulatedSize = 0;
        clearSelection();
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<String>();
        for (int i = 0; i < sections.size(); i++) {
            for (int j = 0; j < sections.get(i).photos.size(); j++) {
                if (sections.get(i).photos.get(j).selected) {
                    selectedPaths.add(sections.get(i).photos.get(j).path);
                }
            }
        }
        return selectedPaths;
    }

    public void clearSelection() {
        selectedItemCount = 0;
        selectedSize = 0;
        for (int i = 0; i < sections.size(); i++) {
            for (int j = 0; j < sections.get(i).photos.size(); j++) {
                sections.get(i).photos.get(j).selected = false;
            }
        }
    }

    public void removeEmptyGroups() {
        int regularA = sections.size();
        // After a removal the next group shifts into index i, so i and the bound both step back to
        // recheck it; with sizes 1, 1, 3 both small groups go and only the 3-photo group remains.
        for (int i = 0; i < regularA; i++) {
            if (sections.get(i).photos.size() < 2) {
                sections.remove(i);
                regularA--;
                i--;
            }
        }
    }

    public void selectItem(DuplicateItem item) {
        selectedSize = selectedSize + item.size;
        selectedItemCount = selectedItemCount + 1;
    }

    /**
     * Stops at the first locked item; an empty list yields false.
     */
    public boolean containsLocked(ArrayList<DuplicateItem> sectionItems) {
        boolean hasLock = false;
        for (int i = 0; i < sectionItems.size(); i++) {
            if (sectionItems.get(i).locked) {
                hasLock = true;
                break;
            }
        }
        return hasLock;
    }

    public void addTotalSize(DuplicateItem item) {
        accumulatedSize = accumulatedSize + item.size;
    }

    /**
     * Only sections and removedItems are emptied; titles, childItems and the totals keep their
     * values until rebuilt or reset.
     */
    public void clearAll() {
        if (sections != null) {
            sections.clear();
        }
        if (removedItems != null) {
            removedItems.clear();
        }
    }
}
