/*
 * Start and stop contract PhotoListPresenter uses to drive photo loading.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

public interface PhotoLoader {
    void start();

    void stop();
}
