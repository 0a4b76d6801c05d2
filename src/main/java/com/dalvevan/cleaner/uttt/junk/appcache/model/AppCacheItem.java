/*
 * Holds one app-cache cleaning entry in the APP_CACHE junk group: a package name plus the list of
 * paths to clean for that package. Equality depends only on the package name.
 */
package com.dalvevan.cleaner.uttt.junk.appcache.model;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用缓存清理对象
 */
public class AppCacheItem extends CleanChildItem {
    /**
     * 清理对象包名
     */
    private String packageName;

    /**
     * 清理路径列表
     */
    private List<String> pathList = new ArrayList<>();

    public AppCacheItem() {
        super(JunkGroup.APP_CACHE);
    }

    /**
     * 获取清理对象包名
     *
     * @return 清理对象包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取清理路径列表
     *
     * @return 清理路径列表
     */
    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Two items are equal when this item's package name is non-null and matches the other's,
     * whatever their path lists hold; with a null name, only the same instance is equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AppCacheItem)) {
            return false;
        } else {
            AppCacheItem that = (AppCacheItem) o;
            return this.packageName != null && this.packageName.equals(that.getPackageName());
        }
    }

    public String toString() {
        return "CleanAppCacheBeanBean{, mPackageName='" + this.packageName + '\'' + ", mPathList=" + this.pathList + '}';
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    /**
     * Stores the given list reference itself, so later changes made by the caller show through
     * getPathList.
     */
    public void setPathList(final List<String> pathList) {
        this.pathList = pathList;
    }
}
