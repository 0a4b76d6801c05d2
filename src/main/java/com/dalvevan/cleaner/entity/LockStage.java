/*
 * Lists the steps of choosing and confirming a lock pattern, each flagged with whether pattern
 * input is enabled in that step.
 */
package com.dalvevan.cleaner.entity;

public enum LockStage {
	Start(true),
	ChoiceTooShort(true),
	FirstChoiceValid(false),
	NeedToConfirm(true),
	ConfirmWrong(true),
	ChoiceConfirmed(false);

	public final boolean patternEnabled;

	LockStage(boolean patternEnabled) {
		this.patternEnabled = patternEnabled;
	}
}
