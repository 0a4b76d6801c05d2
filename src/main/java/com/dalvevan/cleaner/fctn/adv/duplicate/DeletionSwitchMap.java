/*
 * Lookup table that turns each CleanerActivity.DELETION constant into a fixed case number, so
 * switch code can branch on stable integers rather than on ordinals.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import com.dalvevan.cleaner.function.advanced.cleanup.CleanerActivity;

/**
 * FGLAA.DELETION 枚举的 switch 映射表
 */
class DeletionSwitchMap {
    /**
     * Indexed by ordinal; ERROR through FINISH get 1 to 6, and any constant not listed keeps the
     * default 0.
     */
    static final int[] $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION = new int[CleanerActivity.DELETION.values().length];

    static {
        // Each entry has its own guard, so a constant missing from the loaded enum throws
        // NoSuchFieldError for that entry alone and the rest of the table still fills.
        try {
            $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION[CleanerActivity.DELETION.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION[CleanerActivity.DELETION.PERMISSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION[CleanerActivity.DELETION.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION[CleanerActivity.DELETION.SELECTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION[CleanerActivity.DELETION.NOTDELETION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$boost$cleaner$fctn$adv$tol$FGLAA$DELETION[CleanerActivity.DELETION.FINISH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
