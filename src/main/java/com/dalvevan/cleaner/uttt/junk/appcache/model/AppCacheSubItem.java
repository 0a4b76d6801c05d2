/*
 * Describes one path-level entry of an app's cache. It carries the owning package, the path, a
 * display text id, a description, a warning level, a day count, a content type and a version. It
 * also has the label, size and enabled flag it inherits as a sub item. Entries are matched by
 * package and path together.
 */
package com.dalvevan.cleaner.uttt.junk.appcache.model;

import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;

public class AppCacheSubItem extends CleanSubItem {
    /**
     * 清理对象包名
     */
    private String packageName;

    /**
     * Path of this entry; while it is null, the entry equals no instance but itself, since equals
     * requires a non-null path.
     */
    private String path;

    /**
     * 显示的文本
     */
    private int textId;

    /**
     * 具体描述
     */
    private String desc;

    /**
     * 警告等级
     */
    private int warnLevel;

    /**
     * 过期的天数
     */
    private int dayBefore;

    /**
     * 文件类别
     */
    private int contentType;

    private int version;

    private int folderCount;

    private int fileCount;

    public void setTextId(final int textId) {
        this.textId = textId;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return this.path;
    }

    public int getTextId() {
        return this.textId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AppCacheSubItem)) {
            return false;
        } else {
            AppCacheSubItem that = (AppCacheSubItem) o;
            // Both package name and path must be non-null on this side and equal to the other's,
            // so the same package with paths a and b gives two distinct entries.
            return this.packageName != null
                    && this.packageName.equals(that.getPackageName())
                    && this.path != null
                    && this.path.equals(that.getPath());
        }
    }

    public int getWarnLevel() {
        return this.warnLevel;
    }

    public int getDayBefore() {
        return this.dayBefore;
    }

    public int getContentType() {
        return this.contentType;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Prints every field, including desc, folderCount and fileCount, which have no getters in this
     * class.
     */
    public String toString() {
        return "CleanSubAppCacheBean{, mPackageName='" + this.packageName + '\''
                + ", mPath='" + this.path + '\'' + ", mTextId=" + this.textId
                + ", mDesc='" + this.desc + '\'' + ", mWarnLv=" + this.warnLevel
                + ", mDayBefore=" + this.dayBefore + ", mContentType=" + this.contentType
                + ", mVersion=" + this.version + ", mFolderCount=" + this.folderCount
                + ", mFileCount=" + this.fileCount + '}';
    }

    public void setWarnLevel(final int warnLevel) {
        this.warnLevel = warnLevel;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    public void setDayBefore(final int dayBefore) {
        this.dayBefore = dayBefore;
    }

    public void setContentType(final int contentType) {
        this.contentType = contentType;
    }
}
