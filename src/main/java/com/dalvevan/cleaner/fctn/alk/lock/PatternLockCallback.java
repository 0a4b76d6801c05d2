/*
 * View side of pattern creation, driven by PatternLockPresenter: it shows stages, hints and
 * errors, stores the first valid pattern and is told when the confirmation matches.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.entity.LockStage;
import com.dalvevan.cleaner.view.patternlock.PatternLockView;

import java.util.List;

/**
 * Description: 创建图形锁的View接口
 */

public interface PatternLockCallback {
    void showStage(LockStage stage);

    /**
     * 是否顯示
     *
     * @param enable         是否允许
     * @param toastMsgResIds 提示信息
     */
    void setPatternEnabled(boolean enable, int toastMsgResIds);

    void showTooShortError();

    void showConfirmPatternPrompt();

    void savePattern(List<PatternLockView.Dot> pattern);

    void showStartHint();

    void onChoiceConfirmed();

    void showConfirmHint();

    void showConfirmWrong();
}
