/*
 * Lowers the calling thread to background priority, reads the CPU temperature and posts it to the
 * view's handler as message 0 with the boxed temperature as its object.
 */
package com.dalvevan.cleaner.fctn.dev.view;

import android.os.Process;

import com.dalvevan.cleaner.uttt.temperature.CpuCoolerHelper;

class TemperatureUpdater implements Runnable {

    final DeviceRunStatusView view;

    TemperatureUpdater(DeviceRunStatusView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        int temp = CpuCoolerHelper.getCpuTemperature();
        this.view.handler.sendMessage(this.view.handler.obtainMessage(0, temp));
    }
}
