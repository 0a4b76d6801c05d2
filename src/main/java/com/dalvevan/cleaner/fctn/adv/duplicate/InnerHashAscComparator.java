/*
 * Delegates to the hash field's own compareTo, so the order follows that type's natural ordering.
 * An equal pair returns 0 and is left to the sort to place.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

/**
 * Orders items by hash, lowest first.
 */
class InnerHashAscComparator implements Comparator<DuplicateItem> {
    final DPAA.ResultInnerHandler owner;

    InnerHashAscComparator(DPAA.ResultInnerHandler resultInnerHandler) {
        this.owner = resultInnerHandler;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return duplicateItem.hash.compareTo(duplicateItem2.hash);
    }
}
