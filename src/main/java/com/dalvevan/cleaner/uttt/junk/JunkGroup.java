/*
 * The junk categories, each pairing a string resource for its label with an expandable flag. Every
 * constant except BIG_FILE sets the flag to true.
 */
package com.dalvevan.cleaner.uttt.junk;

import com.polaris.supercleaner.R;

public enum JunkGroup {
    SYSTEM_CACHE(R.string.junk_group_system_cache, true),
    APP_CACHE(R.string.junk_group_app_cache, true),
    AD(R.string.junk_group_ad, true),
    SYSTEM_TEMP(R.string.junk_group_system_temp_files, true),
    RESIDUE(R.string.junk_group_residual_files, true),
    APK(R.string.junk_group_obsolete_apk, true),
    MEMORY_JUNK(R.string.junk_group_memory_junk, true),
    BIG_FILE(R.string.junk_group_big_files, false);
    
    /**
     * These fields are package-private and not final, but only the constructor here sets them, and
     * the getters below read them.
     */
    int labelRes;
    boolean expandable;
    
    JunkGroup(int labelRes, boolean expandable) {
        this.labelRes = labelRes;
        this.expandable = expandable;
    }
    
    public int getLabelRes() { return labelRes; }
    public boolean isExpandable() { return expandable; }
}
