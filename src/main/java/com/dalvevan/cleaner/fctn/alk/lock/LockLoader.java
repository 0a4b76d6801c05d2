/*
 * Start and stop contract for loading app lock data; start needs a Context.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import android.content.Context;

/**
 * Description:加载应用锁数据
 */

public interface LockLoader {

    void stop();

    void start(Context context);
}
