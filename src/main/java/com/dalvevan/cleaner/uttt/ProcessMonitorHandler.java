package com.dalvevan.cleaner.uttt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvevan.cleaner.entity.AppProcessInfo;

import java.util.List;

/**
 * Hands the scan worker's messages to the listener on the thread that built AppProcessUtil.
 */
class ProcessMonitorHandler extends Handler {
    static final int MSG_START = 0;
    static final int MSG_PROGRESS = 1;
    static final int MSG_SIZE = 2;
    static final int MSG_RESULT = 3;

    final AppProcessUtil util;
    final AppProcessUtil.AppProcessListener listener;
    final Context context;

    ProcessMonitorHandler(AppProcessUtil util, AppProcessUtil.AppProcessListener listener, Context context) {
        this.util = util;
        this.listener = listener;
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_START:
                listener.onStart(context);
                break;
            case MSG_PROGRESS:
                listener.onProgress(context, msg.arg1, msg.arg2);
                break;
            case MSG_SIZE:
                listener.onSizeChanged(context, (Long) msg.obj);
                break;
            case MSG_RESULT:
                listener.onProcessesChanged(context, (List<AppProcessInfo>) msg.obj);
                break;
        }
    }
}
