/*
 * Swaps the two items before delegating to the hash field's compareTo, which reverses that type's
 * natural ordering. Equal hashes still return 0.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.util.Comparator;

/**
 * Orders items by hash, highest first.
 */
class InnerHashDescComparator implements Comparator<DuplicateItem> {
    final DPAA.ResultInnerHandler owner;

    InnerHashDescComparator(DPAA.ResultInnerHandler resultInnerHandler) {
        this.owner = resultInnerHandler;
    }

    @Override
    public int compare(DuplicateItem duplicateItem, DuplicateItem duplicateItem2) {
        return duplicateItem2.hash.compareTo(duplicateItem.hash);
    }
}
