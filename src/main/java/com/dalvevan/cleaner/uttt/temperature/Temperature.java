/*
 * Holds a temperature value and its unit, and converts it in place to Celsius or Fahrenheit.
 */
package com.dalvevan.cleaner.uttt.temperature;

public class Temperature {
    private float value;
    private TemperatureUnit unit;

    public Temperature(float value, TemperatureUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public float getValue() {
        return value;
    }

    public TemperatureUnit getUnit() {
        return unit;
    }

    /**
     * Changes this object, and does nothing when it is already in Celsius. Example: 212 °F gives
     * (212 − 32) / 1.8 = 100 °C, and 300 K gives 26.85 °C.
     */
    public void toCelsius() {
        if (unit != TemperatureUnit.Celsius) {
            if (unit == TemperatureUnit.Fahrenheit) {
                value = (value - 32) / 1.8f;
            } else if (unit == TemperatureUnit.Kelvin) {
                value = value - 273.15f;
            }
            unit = TemperatureUnit.Celsius;
        }
    }

    public void toFahrenheit() {
        if (unit != TemperatureUnit.Fahrenheit) {
            if (unit == TemperatureUnit.Celsius) {
                value = (value * 1.8f) + 32;
            } else if (unit == TemperatureUnit.Kelvin) {
                // Converts through Celsius first: 373.15 K gives 100 × 1.8 + 32 = 212 °F.
                value = ((value - 273.15f) * 1.8f) + 32;
            }
            unit = TemperatureUnit.Fahrenheit;
        }
    }

    public void setValue(float value) {
        this.value = value;
    }
}
