/*
 * Describes one APK file found as junk, filed under the APK group, with its package name, file
 * path, app name and size. Identity rests on the package name alone: two items with the same
 * package name are equal whatever their paths, and the hash code follows the same rule.
 */
package com.dalvevan.cleaner.uttt.junk.apk;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

public class ApkJunkItem extends CleanChildItem {
    private String packageName;
    private String path;
    private String appName;
    private long size;

    public ApkJunkItem() {
        super(JunkGroup.APK);
    }

    public void setSize2(long size) {
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ApkJunkItem)) {
            return false;
        } else {
            ApkJunkItem item = (ApkJunkItem) obj;

            // An item with a null package name equals only itself, even against another item whose
            // package name is also null.
            return packageName != null
                    && packageName.equals(item.packageName);
        }
    }

    @Override
    public int hashCode() {
        // Uses the identity hash when the package name is null, matching equals, which treats such
        // an item as equal only to itself.
        return packageName != null ? packageName.hashCode() : System.identityHashCode(this);
    }

    public String getAppName() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
