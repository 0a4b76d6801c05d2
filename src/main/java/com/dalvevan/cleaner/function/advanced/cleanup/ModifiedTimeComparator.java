/*
 * Orders file wrappers by totalSize, largest first. For example, lhs 500 against rhs 200 gives -1,
 * so the 500 entry sorts first; equal sizes give 0.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;

import java.util.Comparator;

class ModifiedTimeComparator implements Comparator<BigSizeFilesWrapper> {
    final CleanerActivity activity;

    ModifiedTimeComparator(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(BigSizeFilesWrapper lhs, BigSizeFilesWrapper rhs) {
        return rhs.totalSize < lhs.totalSize ? -1 : (rhs.totalSize == lhs.totalSize ? 0 : 1);
    }
}
