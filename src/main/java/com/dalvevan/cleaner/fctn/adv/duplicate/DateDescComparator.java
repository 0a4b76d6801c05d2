/*
 * Sorts duplicate items by date, largest first. It swaps the arguments to Long.compare rather than
 * negating the result.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class DateDescComparator implements Comparator<DuplicateItem> {
    final DPAA owner;

    DateDescComparator(DPAA duplicateResultActivity) {
        this.owner = duplicateResultActivity;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return Long.compare(duplicateItem2.date, duplicateItem.date);
    }
}
