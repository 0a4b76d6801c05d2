/*
 * Lists the three supported units, each paired with the display symbol returned by getSymbol.
 */
package com.dalvevan.cleaner.uttt.temperature;

public enum TemperatureUnit {
    Celsius("°C"),
    Fahrenheit("°F"),
    Kelvin("°K")

    ;
    private String symbol;

    TemperatureUnit(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
