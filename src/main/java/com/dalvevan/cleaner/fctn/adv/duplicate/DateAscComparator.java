/*
 * Sorts duplicate items by their date field, smallest first. It uses Long.compare, so large values
 * never overflow into the wrong sign.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class DateAscComparator implements Comparator<DuplicateItem> {
    final DPAA owner;

    DateAscComparator(DPAA duplicateResultActivity) {
        this.owner = duplicateResultActivity;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return Long.compare(duplicateItem.date, duplicateItem2.date);
    }
}
