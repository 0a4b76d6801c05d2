/*
 * System-cache entry in the SYSTEM_CACHE group for one installed app, filled in by
 * SystemCacheManager with the app label, package name and summed cache size.
 */
package com.dalvevan.cleaner.uttt.junk.syscache;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

public class SystemCacheItem extends CleanChildItem {
    /**
     * 包名
     */
    private String packageName;

    public SystemCacheItem() {
        super(JunkGroup.SYSTEM_CACHE);
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Items match by package name only; a null name equals no instance but itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SystemCacheItem)) {
            return false;
        } else {
            SystemCacheItem that = (SystemCacheItem) o;
            return (this.packageName != null) && this.packageName.equals(that.getPackageName());
        }
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }
}
