/*
 * Outer adapter for the junk screen: each group is a Junk type showing a name, size, checkbox and
 * expand arrow. A progress spinner replaces the checkbox and arrow while isSelected is true. Every
 * group has exactly one child row, which hosts a ResizeExpandableListView with a fresh
 * ChildItemAdapter over that type's child items. One JunkListListener is passed down to every
 * nested adapter, so type, group and child check events all reach the same handler with the outer
 * index attached. The listeners only report the requested state, and the handler is expected to
 * change the model and refresh.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.entity.Junk;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.view.listview.ResizeExpandableListView;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

public class JunkListAdapter extends BaseExpandableListAdapter {
    /**
     * Package-visible so the click listeners can use it to show dialogs.
     */
    Context context;
    private List<Junk> junks = new ArrayList<>();
    JunkListListener listener;

    public JunkListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return junks.isEmpty() ? 0 : junks.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: the single row that holds the nested list of all this type's items.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return junks.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the Junk's child item list, not the single nested-list row that getChildView
        // builds.
        return junks.get(groupPosition).getChildItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_junk_group, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chb);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            // Measuring with zero specs, which are UNSPECIFIED, gives the checkbox's natural size,
            // and the progress bar is then sized to a square of that width so the two can swap in
            // place.
            holder.checkBox.measure(0, 0);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(holder.checkBox.getMeasuredWidth(), holder.checkBox.getMeasuredWidth());
            holder.progressBar.setLayoutParams(params);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else
            holder = (GroupViewHolder) convertView.getTag();

        final Junk junk = junks.get(groupPosition);
        holder.titleView.setText(junk.getName());
        // The size text is only updated in the else branch, so while the spinner shows, the size
        // view keeps whatever text it last had.
        if (junk.isSelected()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.indicatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(junk.isTypeSelected());
            holder.sizeView.setText(FileSizeFormatter.formatSize(junk.getSize()));
            holder.indicatorView.setVisibility(View.VISIBLE);
        }
        // The arrow image follows the expanded state passed in by the list, independent of the
        // selection branch above.
        if (isExpanded) {
            holder.indicatorView.setImageResource(R.drawable.ic_arrow_drop_up);
        } else {
            holder.indicatorView.setImageResource(R.drawable.ic_arrow_drop_down);
        }
        holder.checkBox.setOnClickListener(new TypeCheckListener(this, groupPosition, junk));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_junk_list, parent, false);
        }
        // The nested list, its adapter and its click listener are built again on every bind, so
        // the inner list always reflects the current child items of this type.
        ResizeExpandableListView expandableListView = (ResizeExpandableListView) convertView.findViewById(R.id.resize_expand_listview);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ChildItemAdapter adapter = new ChildItemAdapter(context);
        // The outer index must be set before any click, because the nested listeners read it from
        // the adapter when reporting.
        adapter.setGroupPosition(groupPosition);
        adapter.setListener(listener);
        Junk junk = junks.get(groupPosition);
        adapter.setItems(junk.getChildItemList());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new GroupClickListener2(this, junk));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<Junk> getJunks() {
        return junks;
    }

    public void setChildItems(int groupPosition, List<CleanChildItem> items) {
        // Replaces the child items of one type; the caller must notify the adapter to redraw.
        junks.get(groupPosition).setChildItemList(items);
    }

    public void setListener(JunkListListener listener) {
        this.listener = listener;
    }

    public void setJunks(List<Junk> junks) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not show up. getJunks returns this internal list itself.
        this.junks.clear();
        this.junks.addAll(junks);
    }

    /**
     * The first argument of every callback is the outer type index. onGroupChecked adds the nested
     * group index, and onChildChecked adds the nested group and child indices. checked is the
     * requested new state.
     */
    public interface JunkListListener {
        void onTypeChecked(int position, boolean checked);

        void onGroupChecked(int groupPosition, int position, boolean checked);

        void onChildChecked(int position, int groupPosition, int childPosition, boolean checked);
    }

    static class GroupViewHolder {
        TextView titleView;
        TextView sizeView;
        CheckBox checkBox;
        ProgressBar progressBar;
        ImageView indicatorView;
    }

}
