/*
 * Lock methods, each with a fixed int code; fromValue maps a code back to a mode and getValue
 * returns it.
 */
package com.dalvevan.cleaner.applock;

public enum LockMode {

    GESTURE(0),
    PINS_CODE(1);

    private int value;

    LockMode(int value) {
        this.value = value;
    }

    /**
     * Unknown codes fall back to GESTURE, so 5 gives GESTURE and this method never returns null.
     */
    public static LockMode fromValue(int value) {
        switch (value) {
            case 0:
                return GESTURE;
            case 1:
                return PINS_CODE;
            default:
                return GESTURE;
        }
    }

    public int getValue() {
        return value;
    }

}
