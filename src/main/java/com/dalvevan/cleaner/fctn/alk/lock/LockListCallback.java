/*
 * Receives the list of lock entries once a loader has finished loading them.
 */
package com.dalvevan.cleaner.fctn.alk.lock;

import com.dalvevan.cleaner.entity.CommLockInfo;

import java.util.List;

public interface LockListCallback {
    /**
     * 加载锁定信息完成
     *
     * @param list 锁定应用列表
     */
    void onLockListLoaded(List<CommLockInfo> list);
}
