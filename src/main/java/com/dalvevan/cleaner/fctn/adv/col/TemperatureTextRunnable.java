/*
 * On the UI thread, writes CCAA's cpu value into usageText as a digit string; an exception is
 * printed and leaves the old text.
 */
package com.dalvevan.cleaner.fctn.adv.col;

import java.text.DecimalFormat;

class TemperatureTextRunnable implements Runnable {
    final CpuUsageTimerTask task;

    TemperatureTextRunnable(CpuUsageTimerTask cpuUsageTimerTask) {
        this.task = cpuUsageTimerTask;
    }

    @Override
    public void run() {
        try {
            // A pattern of ".00" with separators stripped gives 0.25 → "25", and a comma decimal
            // becomes ",25" → "25".
            String format = new DecimalFormat(".00").format(this.task.activity.cpu);
            format = format.replace(",", "");
            format = format.replace(".", "");
            // A negative value, e.g. -0.1 formatted "-.10" and stripped to "-10", is shown as 0.
            if (format.startsWith("-")) {
                this.task.activity.usageText.setText("0");
            } else {
                // Drops one leading zero: 0.05 gives "05" → "5", and 0.0 gives "00" → "0".
                if (!format.equalsIgnoreCase("0") && format.startsWith("0")) {
                    format = format.substring(1);
                }
                this.task.activity.usageText.setText(format);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
