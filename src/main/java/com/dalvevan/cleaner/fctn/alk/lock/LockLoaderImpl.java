/*
 * Loads all app lock entries off the main thread and hands them to a LockListCallback. start
 * creates a LockInfoHandler on the calling thread's Looper, then runs LockInfoTask on a new
 * thread, which queries AppLockDao and posts the list to that handler as message 1. The handler
 * passes the list to the listener unless the Context has been garbage collected or stop has
 * cleared the listener. stop uses the handler that start creates, so it is meant to follow start.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.dalvevan.cleaner.db.AppLockDao;
import com.dalvevan.cleaner.entity.CommLockInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:应用锁数据加载实现类
 */

public class LockLoaderImpl implements LockLoader {
    /**
     * Cleared by stop; the handler checks it for null before delivering, so results that arrive
     * after stop are dropped.
     */
    private LockListCallback listener;
    private LockInfoHandler handler;

    public LockLoaderImpl(LockListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // 异步操作，停止加载
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    @Override
    public void start(Context context) {
        // Assigned before the thread starts because the task reads this field to post its
        // messages.
        handler = new LockInfoHandler(this, context);
        new Thread(new LockInfoTask(context)).start();
    }

    private class LockInfoTask implements Runnable {
        private AppLockDao dataSource;

        LockInfoTask(Context context) {
            dataSource = new AppLockDao(context);
        }

        @Override
        public void run() {
            // 设置为后台线程优先级，减轻对正在执行的其他任务的影响
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // 发送空的消息，通知主线程
            handler.sendEmptyMessage(0);
            Message msg = handler.obtainMessage(1,
                    dataSource.queryAll());
            handler.sendMessage(msg);
        }
    }

    private static class LockInfoHandler extends Handler {
        private LockLoaderImpl loader;

        private WeakReference<Context> contextRef;

        public LockInfoHandler(LockLoaderImpl loader, Context context) {
            this.contextRef = new WeakReference<>(context);
            this.loader = loader;
        }

        @Override
        public void handleMessage(Message msg) {
            // 检查Context是否被释放
            Context mContext = contextRef.get();
            if (mContext == null) return;
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // 加载完成，返回应用锁数据
                    if (loader.listener != null)

                        loader.listener.onLockListLoaded((List<CommLockInfo>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
