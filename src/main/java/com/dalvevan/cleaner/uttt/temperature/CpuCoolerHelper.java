package com.dalvevan.cleaner.uttt.temperature;

import android.content.Context;

import com.dalvevan.cleaner.uttt.SharedPrefsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the CPU temperature from the kernel's thermal zones and records cooling runs.
 */
public class CpuCoolerHelper {
    // The system property "supercleaner.thermal.dir" points the readings at another folder.
    private static final String THERMAL_DIR = "/sys/class/thermal";

    /**
     * The raw reading of the CPU thermal zone, in the kernel's unit (often millidegrees); -1 when
     * there is none.
     */
    public static int getCpuSensorId() {
        File[] zones = new File(System.getProperty("supercleaner.thermal.dir", THERMAL_DIR)).listFiles();
        if (zones == null) {
            return -1;
        }
        int fallback = -1;
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            int value = readInt(new File(zone, "temp"));
            if (value <= 0) {
                continue;
            }
            String type = readLine(new File(zone, "type"));
            if (type != null && (type.contains("cpu") || type.contains("tsens") || type.contains("x86_pkg") || type.contains("soc"))) {
                return value;
            }
            if (fallback == -1) {
                fallback = value;
            }
        }
        return fallback;
    }

    /**
     * Brings a raw reading to whole degrees Celsius: 45000 and 450 both give 45.
     */
    public static int readTemperature(int raw) {
        if (raw >= 1000) {
            return raw / 1000;
        }
        if (raw >= 200) {
            return raw / 10;
        }
        return raw;
    }

    /**
     * Degrees Celsius, or -1 when no sensor can be read.
     */
    public static int getCpuTemperature() {
        int raw = getCpuSensorId();
        return raw <= 0 ? -1 : readTemperature(raw);
    }

    public static long getLastCoolTime() {
        return SharedPrefsManager.getInstance().getLong("last_cpu_cool_time", 0L);
    }

    public static long getLastCooledTime() {
        return getLastCoolTime();
    }

    /**
     * Records a finished cooling run: the time, and the temperature before and the highest seen.
     */
    public static void updateTemperature(Context context, int temperature, int maxTemperature) {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        prefs.putLong("last_cpu_cool_time", System.currentTimeMillis());
        prefs.putInt("last_cpu_temperature", temperature);
        prefs.putInt("last_cpu_max_temperature", maxTemperature);
    }

    public static void saveTemperature(Context context, int temperature, int maxTemperature) {
        updateTemperature(context, temperature, maxTemperature);
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? null : line.trim().toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    private static int readInt(File file) {
        String line = readLine(file);
        if (line == null) {
            return -1;
        }
        try {
            return Integer.parseInt(line);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
