package com.dalvevan.cleaner.fctn.alk.applock;

/**
 * An enum type which specifies the current initializing flow of setting a pattern
 *
 */
public enum PatternSetupStep {
    /**
     * Declared order fixes ordinal(), so reordering changes ordinal() and compareTo results.
     */
    START,                  // Start
    FIRST_CHOICE_VALID,     // First pattern choice is valid
    NEED_TO_CONFIRM,        // Need to confirm pattern
    CONFIRM_WRONG,          // Second confirmed pattern is wrong
    CHOICE_CONFIRMED        // Choice is confirmed
}
