/*
 * Subtracts the first item's size from the second and narrows to int. For sizes 100 and 250 it
 * returns 150, putting the larger item first.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class SizeDescComparator2 implements Comparator<DuplicateItem> {
    final DPAA owner;

    SizeDescComparator2(DPAA duplicateResultActivity) {
        this.owner = duplicateResultActivity;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return (int) (duplicateItem2.size - duplicateItem.size);
    }
}
