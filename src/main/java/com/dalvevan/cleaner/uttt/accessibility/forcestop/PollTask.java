package com.dalvevan.cleaner.uttt.accessibility.forcestop;

import com.dalvevan.cleaner.uttt.AppUtil;

/**
 * Polls the app state while waiting for the app to stop.
 */
class PollTask implements Runnable {
  final ForceStopController controller;

  PollTask(ForceStopController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    // While waiting, an app whose package is flagged as stopped counts as stopped.
    if (controller.state == ForceStopController.TASK_STATE_WAIT_APP_STOP
        && AppUtil.isStopped(controller.context.getApplicationContext(), controller.name)) {
      controller.state = ForceStopController.TASK_STATE_FORCE_STOPPED;
    }

    // Reposting happens before updateState; updateState removes it again only if the state left
    // WAIT_APP_STOP.
    if (controller.state == ForceStopController.TASK_STATE_WAIT_APP_STOP) {
      // Keep polling, if we are still waiting for app stop
      controller.handler.postDelayed(this, 100L);
    }
    controller.updateState();
  }
}
