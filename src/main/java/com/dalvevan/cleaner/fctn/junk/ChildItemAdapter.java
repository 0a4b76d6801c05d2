/*
 * Adapter for the nested expandable list shown inside one junk type's row. Each group is a
 * CleanChildItem with an icon, name, size and checkbox, and its children are its CleanSubItems.
 * Checkbox and row clicks go to small listener objects that hold this adapter plus the positions.
 * Those listeners report changes through the JunkListListener, adding the outer type index held in
 * groupPosition. setGroupPosition, setListener and setItems are meant to be called before the
 * adapter is attached; JunkListAdapter does this on every child bind.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.junk.item.CleanSubItem;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheItem;
import com.dalvevan.cleaner.uttt.junk.memory.MemoryJunkItem;
import com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheItem;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

public class ChildItemAdapter extends BaseExpandableListAdapter {

    Context context;
    private List<CleanChildItem> items = new ArrayList<>();
    /**
     * Shared with the outer adapter and may be null, in which case the checkbox listeners do
     * nothing.
     */
    JunkListAdapter.JunkListListener listener;
    /**
     * Index of the outer Junk type this nested list belongs to; it is sent as the first position
     * in every check callback.
     */
    int groupPosition;

    public ChildItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group index must be valid, since the list is indexed directly.
        return items.get(groupPosition).getSubItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JunkSubGroup holder;
        // Reuses a recycled row when the list offers one and keeps its looked-up views in the tag,
        // so findViewById runs only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_junk_sub_group, parent, false);
            holder = new JunkSubGroup();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chb);
            convertView.setTag(holder);
        } else {
            holder = (JunkSubGroup) convertView.getTag();
        }
        CleanChildItem item = items.get(groupPosition);
        // The app-cache, system-cache and memory types load an icon at 40dp from a package name or
        // path, with ic_android as the placeholder. The residue, temp and ad types use fixed
        // drawables. Each cast assumes the item's class matches its junk type.
        switch (item.getJunkType()) {
            case APP_CACHE:
                ImageLoader.getInstance().loadAppIcon(
                        ((AppCacheItem) item).getPackageName(),
                        DensityUtils.dp2px(MAPP.getContext(), 40.0F),
                        R.mipmap.ic_android,
                        holder.icon
                );
                break;
            case SYSTEM_CACHE:
                ImageLoader.getInstance().loadAppIcon(
                        ((SystemCacheItem) item).getPackageName(),
                        DensityUtils.dp2px(MAPP.getContext(), 40.0F),
                        R.mipmap.ic_android,
                        holder.icon
                );
                break;
            case MEMORY_JUNK:
                ImageLoader.getInstance().loadAppIcon(
                        ((MemoryJunkItem) item).getPath(),
                        DensityUtils.dp2px(MAPP.getContext(), 40.0F),
                        R.mipmap.ic_android,
                        holder.icon
                );
                break;
            case RESIDUE:
                holder.icon.setImageResource(R.drawable.ic_junk_residue);
                break;
            case SYSTEM_TEMP:
                holder.icon.setImageResource(R.drawable.ic_junk_systemp);
                break;
            case AD:
                holder.icon.setImageResource(R.drawable.ic_junk_ad);
                break;
        }
        holder.nameView.setText(item.getName());
        holder.sizeView.setText(FileSizeFormatter.formatSize(item.getSize()));
        // The group checkbox mirrors the item's isSelected field, not a separate view state.
        holder.checkBox.setChecked(item.isSelected);

        // A new listener is set on every bind because a recycled row may now show a different
        // group.
        holder.checkBox.setOnClickListener(new GroupCheckListener(this, groupPosition, item));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_junk_subitem, parent, false);
            holder = new SubItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chb);
            convertView.setTag(holder);
        } else {
            holder = (SubItemViewHolder) convertView.getTag();
        }
        // Sub-items are cast to CleanSubItem, so every list returned by getSubItems must hold only
        // that type.
        final CleanSubItem child = (CleanSubItem) items.get(groupPosition).getSubItems().get(childPosition);
        holder.icon.setImageResource(R.drawable.ic_clearfile_gray);
        holder.nameView.setText(child.getLabel());
        holder.sizeView.setText(FileSizeFormatter.formatSize(child.getSize()));
        // A child checkbox reflects isEnabled, which ChildCheckListener inverts when it reports a
        // click.
        holder.checkBox.setChecked(child.isEnabled());
        holder.checkBox.setOnClickListener(new ChildCheckListener(this, groupPosition, childPosition, child));
        // The whole row opens a detail dialog, separate from the checkbox click.
        convertView.setOnClickListener(new ChildRowClickListener(this, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setListener(JunkListAdapter.JunkListListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CleanChildItem> items) {
        // Keeps a reference to the caller's list; no copy is made, so later edits to that list
        // show up here after a refresh.
        this.items = items;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getSubItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list cannot track rows across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    static class SubItemViewHolder {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;
    }

    static class JunkSubGroup {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;
    }
}
