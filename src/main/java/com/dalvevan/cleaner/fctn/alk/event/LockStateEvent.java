/*
 * EventBus message carrying app lock state, ENABLED as 1 and DISABLED as -1, as posted by
 * AppLockManager.
 */
package com.dalvevan.cleaner.fctn.alk.event;

public class LockStateEvent {
    private int state;
    public static int ENABLED = 1;
    public static int DISABLED = -1;

    public LockStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
