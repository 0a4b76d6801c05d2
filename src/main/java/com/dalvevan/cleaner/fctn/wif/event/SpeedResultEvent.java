/*
 * Event posted through EventBus that carries one formatted speed string from the speed test to its
 * subscribers.
 */
package com.dalvevan.cleaner.fctn.wif.event;

public class SpeedResultEvent {
    private String speed;

    /**
     * SpeedTester builds this from getSpeedText(), so the value is either a KB/s or MB/s figure or
     * the fallback "0.00MB/s".
     */
    public SpeedResultEvent(String speed) {
        this.speed = speed;
    }

    public String getSpeed() {
        return speed;
    }
}
