/*
 * Describes one system temp entry, filed under the system temp group and carrying only its path;
 * equality is inherited, not overridden here.
 */
package com.dalvevan.cleaner.uttt.junk.temp;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

public class SystemTempItem extends CleanChildItem {
    private String path;

    public SystemTempItem() {
        super(JunkGroup.SYSTEM_TEMP);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
