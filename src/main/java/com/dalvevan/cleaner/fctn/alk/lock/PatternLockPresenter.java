/*
 * Drives the pattern setup screen through its LockStage states. validatePattern takes the drawn
 * pattern, the pattern saved so far and the current stage, picks the next stage and passes it to
 * showStage. showStage updates the view and calls that stage's view method. The presenter keeps no
 * stage or pattern itself, so the caller tracks both and stores whatever is passed to savePattern.
 * release drops the view, so it must be the last call.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.entity.LockStage;
import com.dalvevan.cleaner.view.patternlock.PatternLockView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图形锁创建的控制类
 */

public class PatternLockPresenter {
    private PatternLockCallback view;

    public PatternLockPresenter(PatternLockCallback view) {
        this.view = view;
    }

    public void release() {
        view = null;
    }

    public void showStage(LockStage stage) {
        view.showStage(stage);
        // Input is enabled or disabled from the stage's own patternEnabled flag before any stage
        // hint is shown.
        view.setPatternEnabled(stage.patternEnabled, 0);
        switch (stage) {
            case Start:
                view.showStartHint();
                break;
            case ChoiceTooShort:
                view.showTooShortError();
                break;
            case FirstChoiceValid:
                // FirstChoiceValid moves straight on to NeedToConfirm, so the view receives
                // showStage twice: first with FirstChoiceValid, then with NeedToConfirm.
                showStage(LockStage.NeedToConfirm);
                break;
            case NeedToConfirm:
                view.showConfirmHint();
                view.showConfirmPatternPrompt();
                break;
            case ConfirmWrong:
                view.showConfirmWrong();
                break;
            case ChoiceConfirmed:
                view.onChoiceConfirmed();
                break;
        }
    }

    public void validatePattern(List<PatternLockView.Dot> chosenPattern, List<PatternLockView.Dot> mChosenPattern, LockStage stage) {
        LockStage nextStage;
        switch (stage) {
            case Start:
                // A pattern needs at least four dots; for example, three dots give ChoiceTooShort
                // and nothing is saved.
                if (chosenPattern.size() < 4) {
                    nextStage = LockStage.ChoiceTooShort;
                    showStage(nextStage);
                } else {
                    // A copy is saved, so later changes to the caller's list do not alter the
                    // stored pattern.
                    view.savePattern(new ArrayList<>(chosenPattern));
                    nextStage = LockStage.FirstChoiceValid;
                    showStage(nextStage);
                }
                break;
            case ChoiceTooShort:
                if (chosenPattern.size() < 4) {
                    nextStage = LockStage.ChoiceTooShort;
                    showStage(nextStage);
                } else {
                    // From ChoiceTooShort, a pattern that is long enough is compared with the
                    // saved one if a first choice exists; otherwise it becomes the first choice.
                    if (mChosenPattern != null) {
                        if (chosenPattern.equals(mChosenPattern)) {
                            nextStage = LockStage.ChoiceConfirmed;
                            showStage(nextStage);
                        } else {
                            nextStage = LockStage.ConfirmWrong;
                            showStage(nextStage);
                        }
                    } else {
                        view.savePattern(new ArrayList<>(chosenPattern));
                        nextStage = LockStage.FirstChoiceValid;
                        showStage(nextStage);
                    }

                }
                break;
            case NeedToConfirm:
                if (mChosenPattern == null)
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                // List.equals compares element by element in order, so the same dots drawn in
                // another order count as wrong.
                if (chosenPattern.equals(mChosenPattern)) {
                    nextStage = LockStage.ChoiceConfirmed;
                    showStage(nextStage);
                } else {
                    nextStage = LockStage.ConfirmWrong;
                    showStage(nextStage);
                }
                break;
            case ConfirmWrong:
                if (chosenPattern.size() < 4) {
                    nextStage = LockStage.ChoiceTooShort;
                    showStage(nextStage);
                } else {
                    // If no pattern was saved, equals with null is false, which gives
                    // ConfirmWrong.
                    if (chosenPattern.equals(mChosenPattern)) {
                        nextStage = LockStage.ChoiceConfirmed;
                        showStage(nextStage);
                    } else {
                        nextStage = LockStage.ConfirmWrong;
                        showStage(nextStage);
                    }
                }
                break;
            // Other stages, such as FirstChoiceValid or ChoiceConfirmed, throw.
            default:
                throw new IllegalStateException("Unexpected stage " + stage
                        + " when " + "entering the pattern.");
        }
    }
}
