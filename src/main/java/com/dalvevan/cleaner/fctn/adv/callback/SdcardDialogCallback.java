package com.dalvevan.cleaner.fctn.adv.callback;

public interface SdcardDialogCallback {
    void onConfirm();
}
