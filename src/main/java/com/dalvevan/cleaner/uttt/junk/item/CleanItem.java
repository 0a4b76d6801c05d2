/*
 * Base of the cleaning items, recording the ItemType given at construction; the type has no
 * accessor here.
 */
package com.dalvevan.cleaner.uttt.junk.item;

import com.dalvevan.cleaner.uttt.junk.ItemType;

/**
 * 清理项
 */
public class CleanItem {
    private ItemType cleanChildType;

    public CleanItem(ItemType type) {
        this.cleanChildType = type;
    }
}
