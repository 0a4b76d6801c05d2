/*
 * Opens a detail dialog when a sub-item row in the nested list is tapped. It reads the group's
 * junk type and the child through the adapter's getGroup and getChild, then formats the child's
 * label and size. Only app-cache sub-items show a dialog, with their file path; all other types
 * ignore the tap.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;
import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheSubItem;

class ChildRowClickListener implements View.OnClickListener {
    final ChildItemAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ChildRowClickListener(ChildItemAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        JunkGroup junkGroup = ((CleanChildItem) adapter.getGroup(groupPosition)).getJunkType();
        final CleanSubItem subItem = (CleanSubItem) adapter.getChild(groupPosition, childPosition);
        String label = subItem.getLabel();
        String size = FileSizeFormatter.formatSize(subItem.getSize());
        if (junkGroup == JunkGroup.APP_CACHE) {
            // The cast to AppCacheSubItem relies on app-cache groups holding only that sub-item
            // class.
            String path = ((AppCacheSubItem) subItem).getPath();
            CommonUtil.showJunkItemDialog(adapter.context, label, size, path);
        }
    }
}
