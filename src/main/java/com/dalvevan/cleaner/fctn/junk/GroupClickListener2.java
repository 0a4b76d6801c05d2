/*
 * Shows a detail dialog when a group in a nested list is clicked, using the Junk whose child items
 * fill that list. It reads the CleanChildItem's name and formatted size. It then picks a path to
 * show by junk type: a single path from the item's concrete class, a joined list of residue paths,
 * or an empty string for system cache and memory junk.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.entity.Junk;
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.ad.bean.CleanAdBean;
import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;
import com.dalvevan.cleaner.uttt.bigfile.BigFileItem;
import com.dalvevan.cleaner.uttt.junk.residue.model.ResidueItem;
import com.dalvevan.cleaner.uttt.junk.temp.SystemTempItem;

import java.util.List;

class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {

    final JunkListAdapter adapter;
    final Junk junk;

    GroupClickListener2(JunkListAdapter adapter, Junk junk) {
        this.adapter = adapter;
        this.junk = junk;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The group position indexes the same child item list that ChildItemAdapter was given, so
        // both see the same item.
        CleanChildItem cleanChildItem = (CleanChildItem) junk.getChildItemList().get(groupPosition);
        String label = cleanChildItem.getName();
        String size = FileSizeFormatter.formatSize(cleanChildItem.getSize());
        // APP_CACHE has no case here, so clicking such a group shows no dialog; each cast assumes
        // the item's class matches its type.
        switch (cleanChildItem.getJunkType()) {
            case SYSTEM_CACHE:
            case MEMORY_JUNK:
                CommonUtil.showJunkItemDialog(adapter.context, label, size, "");
                break;
            case APK:
                String path = ((ApkJunkItem) cleanChildItem).getPath();
                CommonUtil.showJunkItemDialog(adapter.context, label, size, path);
                break;
            case AD:
                path = ((CleanAdBean) cleanChildItem).getPath();
                CommonUtil.showJunkItemDialog(adapter.context, label, size, path);
                break;
            case SYSTEM_TEMP:
                path = ((SystemTempItem) cleanChildItem).getPath();
                CommonUtil.showJunkItemDialog(adapter.context, label, size, path);
                break;
            case BIG_FILE:
                path = ((BigFileItem) cleanChildItem).getPath();
                CommonUtil.showJunkItemDialog(adapter.context, label, size, path);
                break;
            case RESIDUE:
                // joins the residue paths with ", "
                StringBuilder builder = new StringBuilder();
                List<String> pathList = ((ResidueItem) cleanChildItem).getPathList();
                int index = 0;
                if (pathList != null && !pathList.isEmpty()) {
                    for (String s : pathList) {
                        // Adds a separator after every entry except the last, so ["a", "b", "c"]
                        // becomes "a, b, c", while a null or empty list gives an empty string.
                        if (index < pathList.size() - 1)
                            s += ", ";
                        builder.append(s);
                        index++;
                    }
                }
                CommonUtil.showJunkItemDialog(adapter.context, label, size, builder.toString());
                break;
        }

        // Returning false leaves the click unconsumed, so the list still expands or collapses the
        // group as normal.
        return false;
    }
}
