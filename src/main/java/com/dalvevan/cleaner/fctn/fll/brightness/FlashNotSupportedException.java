/*
 * Checked exception for an unusable flash, carrying an integer code that stays 0 unless the second
 * constructor sets it.
 */
package com.dalvevan.cleaner.fctn.fll.brightness;

public class FlashNotSupportedException extends Exception {

    private int code = 0;

    FlashNotSupportedException() {
        super("Not flash supported on hardware.");
    }

    FlashNotSupportedException(int code) {
        super("Not flash supported on hardware.");
        this.code = code;
    }
}
