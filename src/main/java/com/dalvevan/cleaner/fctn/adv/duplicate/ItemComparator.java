/*
 * Orders duplicate items by ascending sortKey, using the difference of the two keys cast to int.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class ItemComparator implements Comparator<DuplicateItem> {
    final DPAA.ResultInnerHandler handler;

    ItemComparator(DPAA.ResultInnerHandler resultHandler) {
        super();
        handler = resultHandler;
    }

    @Override
    public int compare(DuplicateItem first, DuplicateItem second) {
        return (int) (first.sortKey - second.sortKey);
    }
}
