/*
 * Sorts file wrappers alphabetically by filePath, ignoring case and surrounding whitespace. After
 * trimming, " beta" follows "Alpha".
 */
package com.dalvevan.cleaner.function.advanced.cleanup;

import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;

import java.util.Comparator;

class NameComparator implements Comparator<BigSizeFilesWrapper> {
    final CleanerActivity activity;

    NameComparator(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(BigSizeFilesWrapper lhs, BigSizeFilesWrapper rhs) {
        return lhs.filePath.trim().compareToIgnoreCase(rhs.filePath.trim());
    }
}
