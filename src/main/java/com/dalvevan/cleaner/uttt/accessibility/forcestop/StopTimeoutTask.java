/*
 * Fails the task if it is still waiting for the stop when the 500 ms timeout fires; updateState
 * then moves on unless paused.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

class StopTimeoutTask implements Runnable {
  final ForceStopController controller;

  StopTimeoutTask(ForceStopController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.state == ForceStopController.TASK_STATE_WAIT_APP_STOP) {
      controller.state = ForceStopController.TASK_STATE_FAILED;
    }
    controller.updateState();
  }
}
