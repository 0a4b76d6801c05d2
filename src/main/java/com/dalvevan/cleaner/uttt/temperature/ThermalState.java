/*
 * Sorts a temperature into one of four bands after converting it to Celsius in place; STATE_4
 * covers null input and any reading outside the other three bands.
 */
package com.dalvevan.cleaner.uttt.temperature;

public enum ThermalState {
    STATE_1,
    STATE_2,
    STATE_3,
    STATE_4
    ;

    public static ThermalState classify(Temperature temperature) {
        if (null == temperature) {
            return STATE_4;
        } else {
            temperature.toCelsius();
            // Truncates toward zero before comparing, so 41.9 becomes 41 and falls in STATE_1. The
            // bands are 11–41 for STATE_1, 42–49 for STATE_2 and 50–89 for STATE_3, so 10 or less
            // and 90 or more give STATE_4.
            int i = (int) temperature.getValue();
            if (i > 10 && i < 42) {
                return STATE_1;
            } else if (i >= 42 && i < 50) {
                return STATE_2;
            } else if (i >= 50 && i < 90) {
                return STATE_3;
            } else {
                return STATE_4;
            }
        }
    }

    /**
     * True for null input and for any reading outside 11–89 after truncation; like classify, it
     * converts the given temperature to Celsius.
     */
    public static boolean isUnknown(Temperature temperature) {
        return STATE_4.equals(classify(temperature));
    }
}
