/*
 * Orders file wrappers by lastModified, highest value first. When lhs is greater than rhs the
 * result is -1, so lhs sorts first; equal values give 0.
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;

import java.util.Comparator;

class SizeComparator implements Comparator<BigSizeFilesWrapper> {
    final CleanerActivity activity;

    SizeComparator(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(BigSizeFilesWrapper lhs, BigSizeFilesWrapper rhs) {
        return rhs.lastModified < lhs.lastModified ? -1 :
                (rhs.lastModified == lhs.lastModified ? 0 : 1);
    }
}
