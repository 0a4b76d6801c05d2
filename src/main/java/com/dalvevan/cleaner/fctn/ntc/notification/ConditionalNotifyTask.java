/*
 * Runnable that lowers its thread to background priority, then calls toggleListenerService when
 * the owner reports the listener enabled but not running. Each owner call gets the application
 * context.
 */
package com.dalvevan.cleaner.fctn.ntc.notification;

import android.content.Context;

class ConditionalNotifyTask implements Runnable {

    final NotificationCleaner owner;
    final Context context;

    ConditionalNotifyTask(NotificationCleaner owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (owner.isListenerEnabled(context.getApplicationContext()) && !owner.isListenerRunning(context.getApplicationContext())) {
            owner.toggleListenerService(context.getApplicationContext());
        }
    }
}
