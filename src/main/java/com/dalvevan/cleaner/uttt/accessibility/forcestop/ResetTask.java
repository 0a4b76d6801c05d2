/*
 * Watchdog run 6 seconds after a details page opens: a task still in progress becomes FAILED, and
 * updateState then moves on to the next queued package unless paused.
 */
package com.dalvevan.cleaner.uttt.accessibility.forcestop;

class ResetTask implements Runnable {
  final ForceStopController controller;

  ResetTask(ForceStopController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    if (controller.state != ForceStopController.TASK_STATE_IDLE
        && controller.state != ForceStopController.TASK_STATE_FORCE_STOPPED
        && controller.state != ForceStopController.TASK_STATE_FAILED) {
      controller.state = ForceStopController.TASK_STATE_FAILED;
    }
    controller.updateState();
  }
}
