/*
 * Orders DuplicateItem values by size, smallest first, returning the difference of the two sizes
 * as the comparison result.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class SizeAscComparator implements Comparator<DuplicateItem> {

    SizeAscComparator(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public int compare(DuplicateItem ia, DuplicateItem ib) {
        return ia.size - ib.size;
    }
}
