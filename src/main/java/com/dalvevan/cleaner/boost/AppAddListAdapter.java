/*
 * Binds AppInfo items into rows that show an app's name, its icon and an add button, by overriding
 * HeaderFooterAdapter's item view holder hooks. Each bind attaches a fresh AddButtonClickListener
 * holding that row's position, and the listener calls the OnAddListener set through
 * setOnAddListener. The listener may stay null, in which case taps do nothing.
 */
package com.dalvevan.cleaner.boost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class AppAddListAdapter extends HeaderFooterAdapter<AppInfo> {

    private class AppListAdapterViewHolder extends HeaderFooterAdapter<AppInfo>.HeaderBottomViewHolder {
        ImageView icon;
        TextView nameText;
        ImageView addButton;

        public AppListAdapterViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    OnAddListener listener;

    /**
     * Receives the adapter position of the row whose add button was tapped.
     */
    public interface OnAddListener {
        void onAdd(int position);
    }

    public AppAddListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AppListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_add_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AppInfo item) {
        // Only holders of this adapter's own type are bound; any other holder type is skipped.
        if (holder instanceof AppListAdapterViewHolder) {
            final AppListAdapterViewHolder viewHolder = (AppListAdapterViewHolder) holder;
            viewHolder.nameText.setText(item.getAppName());
            // A new listener per bind replaces the one left by the view's previous item, so a
            // recycled row reports its current position.
            viewHolder.addButton.setOnClickListener(new AddButtonClickListener(this, position));
            // The icon is requested for the item's package at 40 dp converted to pixels for this
            // display, with R.mipmap.ic_android passed along and the holder's icon view as target.
            ImageLoader.getInstance().loadAppIcon(item.getPackageName(), DensityUtils.dpToPx(MAPP.getContext(), 40.0F), R.mipmap.ic_android, viewHolder.icon);
        }
    }

    public void setOnAddListener(OnAddListener listener) {
        this.listener = listener;
    }
}
