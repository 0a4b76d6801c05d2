/*
 * Sorts duplicate items by date, largest first. Swapping the arguments to Long.compare reverses
 * the order without any overflow risk.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class InnerDateDescComparator implements Comparator<DuplicateItem> {
    final DPAA.ResultInnerHandler owner;

    InnerDateDescComparator(DPAA.ResultInnerHandler resultInnerHandler) {
        this.owner = resultInnerHandler;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return Long.compare(duplicateItem2.date, duplicateItem.date);
    }
}
