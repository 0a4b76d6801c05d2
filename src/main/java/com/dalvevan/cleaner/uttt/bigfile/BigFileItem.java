/*
 * A cleanable child item in the big-file group that carries only a file path. The constructor
 * fixes its group to JunkGroup.BIG_FILE.
 */
package com.dalvevan.cleaner.uttt.bigfile;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

public class BigFileItem extends CleanChildItem {
    public BigFileItem() {
        super(JunkGroup.BIG_FILE);
    }

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }
}
