/*
 * Subtracts the first item's size from the second and narrows to int. For sizes 100 and 250 it
 * returns 150, so the larger item comes first.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class InnerSizeDescComparator implements Comparator<DuplicateItem> {
    final DPAA.ResultInnerHandler owner;

    InnerSizeDescComparator(DPAA.ResultInnerHandler resultInnerHandler) {
        this.owner = resultInnerHandler;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return (int) (duplicateItem2.size - duplicateItem.size);
    }
}
