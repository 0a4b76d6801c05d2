/*
 * Binds DrawerItem entries to drawer rows in a RecyclerView built on HeaderFooterAdapter.
 * createItemViewHolder inflates a row and caches its four views in MainDrawerViewHolder.
 * bindItemViewHolder then fills the icon and title from the item's MainMenuItem and toggles the
 * red dot and tag badges from the item's flags.
 */
package com.dalvevan.cleaner.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class MainDrawerAdapter extends HeaderFooterAdapter<DrawerItem> {

    public MainDrawerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row layout params from the RecyclerView without
        // attaching it; the RecyclerView attaches the row itself.
        return new MainDrawerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_drawer, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int realPosition, DrawerItem item) {
        // Holders of any other type are left untouched.
        if (holder instanceof MainDrawerViewHolder) {
            MainDrawerViewHolder viewHolder = (MainDrawerViewHolder) holder;

            viewHolder.icon.setImageResource(item.getType().getIconRes());
            viewHolder.name.setText(item.getType().getTitleRes());

            // Each visibility is set in both branches because holders are recycled, so a badge
            // shown for one item would otherwise stay on the next item bound to the same row.
            if (item.getRedDot()) {
                // INVISIBLE keeps the dot's space, so titles stay aligned whether or not a dot
                // shows; the tag uses GONE and gives up its space.
                viewHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDot.setVisibility(View.INVISIBLE);
            }
            if (item.getTagged()) {
                viewHolder.tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks each view up once at creation, so binding avoids repeated findViewById calls.
     */
    private class MainDrawerViewHolder extends HeaderBottomViewHolder {
        ImageView icon;
        TextView name;
        ImageView redDot;
        ImageView tag;

        public MainDrawerViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            redDot = (ImageView) view.findViewById(R.id.iv_red_dot);
            tag = (ImageView) view.findViewById(R.id.iv_tag);
        }
    }
}
