/*
 * Subtracts the second item's size from the first and narrows the long result to int. For sizes
 * 100 and 250 it returns -150, so the smaller item comes first.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class SizeAscComparator2 implements Comparator<DuplicateItem> {
    final DPAA owner;

    SizeAscComparator2(DPAA duplicateResultActivity) {
        this.owner = duplicateResultActivity;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return (int) (duplicateItem.size - duplicateItem2.size);
    }
}
