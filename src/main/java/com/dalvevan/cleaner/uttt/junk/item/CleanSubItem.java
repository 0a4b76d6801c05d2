/*
 * Sub-level cleaning entry of type SUB_ITEM with a display label, a byte size held in a long and
 * an enabled flag, all plain fields set through setters.
 */
package com.dalvevan.cleaner.uttt.junk.item;

import com.dalvevan.cleaner.uttt.junk.ItemType;

/**
 * 专清清理对象
 */
public class CleanSubItem extends CleanItem {

    private String label;
    private long size;
    /**
     * Starts false, so a new sub item stays disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public CleanSubItem() {
        super(ItemType.SUB_ITEM);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
