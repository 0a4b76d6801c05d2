/*
 * Builds two lookup tables, one for TemperatureLevel and one for TemperatureUnit, that turn each
 * constant's ordinal into a small case number. Each table is sized by values(), so every
 * constant's ordinal is a valid index.
 */
package com.dalvevan.cleaner.fctn.dev.view;

import com.dalvevan.cleaner.uttt.temperature.TemperatureLevel;
import com.dalvevan.cleaner.uttt.temperature.TemperatureUnit;

class EnumSwitchMaps {
    /**
     * NORMAL becomes 1 and HIGHTEMP 2; any other level keeps the default 0.
     */
    static final int[] $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureState = new int[TemperatureLevel.values().length];
    static final int[] $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureUnit;

    static {
        // Each store sits in its own try. A constant missing at run time throws NoSuchFieldError
        // and leaves its slot at 0, and the later stores still run.
        try {
            $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureState[TemperatureLevel.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureState[TemperatureLevel.HIGHTEMP.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Celsius maps to 1, Fahrenheit to 2 and Kelvin to 3.
        $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureUnit = new int[TemperatureUnit.values().length];
        try {
            $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureUnit[TemperatureUnit.Celsius.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureUnit[TemperatureUnit.Fahrenheit.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$boost$cleaner$uttt$cpu$TemperatureUnit[TemperatureUnit.Kelvin.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
    }
}
