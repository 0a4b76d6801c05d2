/*
 * Maps a temperature, and in evaluate also the memory use of running processes, to one of four
 * levels, each with a string resource and a rank from 1 to 4. All three factory methods use the
 * same thresholds: 50 °C or more is OVERHEAT, 42 °C or more is HIGHTEMP, and anything lower is
 * NORMAL. The Temperature passed in is converted to Celsius in place.
 */
package com.dalvevan.cleaner.uttt.temperature;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.AppUtil;
import com.polaris.supercleaner.R;

import java.util.List;

public enum TemperatureLevel {
    NORMAL(R.string.cpu_normal, 1),
    HIGHTEMP(R.string.cpu_hightemp, 2),
    OVERHEAT(R.string.cpu_overheat, 3),
    BLOCK(R.string.cpu_block, 4)
    ;
    private int labelRes;
    private int level;

    TemperatureLevel(int labelRes, int level) {
        this.labelRes = labelRes;
        this.level = level;
    }

    /**
     * Checks run in this order: a null process list or a STATE_4 classification returns NORMAL.
     * Next, any named process holding at least 30% of total memory gives BLOCK. Only after that is
     * the temperature compared with the thresholds.
     */
    public static TemperatureLevel evaluate(Context context, Temperature temperature, List<AppProcessInfo> processes) {
        // classify converts the temperature to Celsius. A null temperature classifies as STATE_4,
        // so NORMAL is returned before the temperature is dereferenced.
        ThermalState state = ThermalState.classify(temperature);
        if (null == processes) return NORMAL;
        if (ThermalState.STATE_4.equals(state)) {
            return NORMAL;
        } else {
            for (AppProcessInfo info : processes) {
                if (!TextUtils.isEmpty(info.packageName)) {
                    // Total memory is fetched again for each named process. The percentage uses
                    // integer division: 600 of 2000 gives 600 × 100 / 2000 = 30, which is BLOCK,
                    // but 599 gives 29, which is not.
                    long totalMemory = AppUtil.getTotalMemory(context);
                    // a single process using 30% or more of total memory blocks the CPU
                    if (info.memory * 100L / totalMemory >= 30) {
                        return BLOCK;
                    }
                }
            }
            temperature.toCelsius();
            if (temperature.getValue() >= 50) return OVERHEAT;
            if (temperature.getValue() >= 42) return HIGHTEMP;
            return NORMAL;
        }
    }

    public int getLevel() {
        return level;
    }

    public static TemperatureLevel fromTemperature(Temperature temperature) {

        temperature.toCelsius();
        if (temperature.getValue() >= 50) return OVERHEAT;
        if (temperature.getValue() >= 42) return HIGHTEMP;
        return NORMAL;
    }

    /**
     * Uses the same thresholds as fromTemperature but takes a plain Celsius number: 49.9 gives
     * HIGHTEMP, and 50 gives OVERHEAT.
     */
    public static TemperatureLevel fromCelsius(float celsius) {
        if (celsius >= 50) return OVERHEAT;
        if (celsius >= 42) return HIGHTEMP;
        return NORMAL;
    }
}
