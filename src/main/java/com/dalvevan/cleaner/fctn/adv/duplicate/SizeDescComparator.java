/*
 * Orders DuplicateItem values by size, largest first, by subtracting the first item's size from
 * the second's.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

class SizeDescComparator implements Comparator<DuplicateItem> {

    SizeDescComparator(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public int compare(DuplicateItem ia, DuplicateItem ib) {
        return ib.size - ia.size;
    }
}
