package com.dalvevan.cleaner.applock;

/**
 * The trigger of "Locking" functionality.
 */
public enum LockTrigger {
    /**
     * The lock is activated when the device screen turns off.
     * Also used for unknown values.
     */
    AFTER_SCREEN_OFF(0),

    /**
     * The lock will be activated only when the protected App is closed.
     */
    AFTER_APP_CLOSED(1);

    private int value;

    private LockTrigger(int value) {
        this.value = value;
    }

    /**
     * Any value other than 0 or 1 maps to AFTER_SCREEN_OFF, so a stored unknown value never fails.
     */
    public static LockTrigger fromValue(int value) {
        if (value == 0) {
            return AFTER_SCREEN_OFF;
        } else if (value == 1) {
            return AFTER_APP_CLOSED;
        } else {
            return AFTER_SCREEN_OFF;
        }
    }

    /**
     * The int that fromValue maps back to this constant.
     */
    public int getValue() {
        return value;
    }
}
