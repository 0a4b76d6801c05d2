/*
 * Drives PIN setup through PatternSetupStep states. validatePin chooses the next step from the
 * entered PIN, the saved first PIN and the current step, then calls showStage once. showStage
 * updates the view and fires that step's prompt. The caller keeps the current step and the saved
 * PIN.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.fctn.alk.applock.PatternSetupStep;

public class PinLockPresenter {
    private PinLockView view;

    public PinLockPresenter(PinLockView view) {
        this.view = view;
    }

    public void release() {
        this.view = null;
    }

    public void showStage(PatternSetupStep stage) {
        view.showStage(stage);
        switch (stage) {
            case START:
                view.showStartPrompt();
                break;
            case FIRST_CHOICE_VALID:
                // FIRST_CHOICE_VALID moves straight on to NEED_TO_CONFIRM, so the view sees both
                // steps.
                showStage(PatternSetupStep.NEED_TO_CONFIRM);
                break;
            case NEED_TO_CONFIRM:
                view.showConfirmPrompt();
                // The input is cleared so the confirmation entry starts empty.
                view.clearPin();
                break;
            case CONFIRM_WRONG:
                view.showConfirmWrong();
                break;
            case CHOICE_CONFIRMED:
                view.onPinConfirmed();
                break;
            default:
                break;
        }
    }

    public void validatePin(String pinCode, String choicePinCode, PatternSetupStep stage) {
        PatternSetupStep nextStage;
        switch (stage) {
            case START:
                // Any PIN is accepted as the first choice; no length or content check is made.
                view.savePin(pinCode);
                nextStage = PatternSetupStep.FIRST_CHOICE_VALID;
                break;
            case NEED_TO_CONFIRM:
                if (choicePinCode == null)
                    throw new IllegalStateException("null Pin code in stage 'need to confirm");
                if (pinCode.equals(choicePinCode)) {
                    nextStage = PatternSetupStep.CHOICE_CONFIRMED;
                } else {
                    nextStage = PatternSetupStep.CONFIRM_WRONG;
                }
                break;
            case CONFIRM_WRONG:
                // If no PIN was saved, equals with null is false, which yields CONFIRM_WRONG.
                if (pinCode.equals(choicePinCode)) {
                    nextStage = PatternSetupStep.CHOICE_CONFIRMED;
                } else {
                    nextStage = PatternSetupStep.CONFIRM_WRONG;
                }
                break;
            // Other steps, such as FIRST_CHOICE_VALID or CHOICE_CONFIRMED, throw before showStage
            // is reached.
            default:
                throw new IllegalStateException("Unexpected stage " + stage
                        + " when " + "entering the pin code.");
        }
        showStage(nextStage);
    }
}
