/*
 * View side of PIN setup, driven by PinLockPresenter: it shows steps and prompts, stores the first
 * PIN and clears input.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.fctn.alk.applock.PatternSetupStep;

/**
 * Description:Pin 锁创建的View 的接口
 */

public interface PinLockView {
    void clearPin();

    void savePin(String pinCode);

    void showStage(PatternSetupStep stage);

    void showConfirmPrompt();

    void showStartPrompt();

    void onPinConfirmed();

    void showConfirmWrong();
}
