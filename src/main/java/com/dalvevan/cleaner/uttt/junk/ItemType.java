/*
 * An enum with exactly two kinds, ITEM and SUB_ITEM, for tagging entries by level.
 */
package com.dalvevan.cleaner.uttt.junk;

public enum ItemType {
    ITEM,
    SUB_ITEM
}
