package com.dalvevan.cleaner.fctn.adv.common;

public interface ScanCallback {
    void onScanResult(String[] paths);
}
