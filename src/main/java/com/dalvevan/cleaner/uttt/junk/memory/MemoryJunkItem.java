/*
 * Describes one junk entry in the memory-junk group, identified by its path alone when compared
 * with equals.
 */
package com.dalvevan.cleaner.uttt.junk.memory;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

public class MemoryJunkItem extends CleanChildItem {
    private String path;

    public MemoryJunkItem() {
        super(JunkGroup.MEMORY_JUNK);
    }

    public String getPath() {
        return path;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MemoryJunkItem)) {
            return false;
        } else {
            MemoryJunkItem item = (MemoryJunkItem) obj;

            // A null path makes the item unequal to everything but itself, including other items
            // with null paths.
            return path != null
                    && path.equals(item.getPath());
        }
    }

    public void setPath(String path) {
        this.path = path;
    }
}
