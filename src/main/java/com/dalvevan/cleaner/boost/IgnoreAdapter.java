/*
 * Binds a RecyclerView list of AppInfo rows from item_ignore_list, each with the app name, an icon
 * loaded by package name at 40dp and a remove button. Taps on that button reach the
 * IgnoreRemoveListener set through setRemoveListener by way of an IgnoreClickListener carrying the
 * row's index; the adapter itself changes no items.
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

public class IgnoreAdapter extends HeaderFooterAdapter<AppInfo> {

    /**
     * Null until setRemoveListener is called; IgnoreClickListener checks for this before calling
     * it.
     */
    IgnoreRemoveListener removeListener;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new IgnoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ignore_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int index, AppInfo item) {
        if (holder instanceof IgnoreViewHolder) {
            IgnoreViewHolder list = (IgnoreViewHolder) holder;
            list.name.setText(item.getAppName());
            // Rebuilt on each bind so a recycled holder reports the row it now shows; the position
            // passed on is the index at the time of that bind.
            list.removeButton.setOnClickListener(new IgnoreClickListener(this, index));
            ImageLoader.getInstance().loadAppIcon(item.getPackageName(), DensityUtils.dp2px(MAPP.getContext(), 40.0F), R.mipmap.ic_android, list.icon);
        }
    }

    public IgnoreAdapter(Context c) {
        super(c);
    }


    private class IgnoreViewHolder extends HeaderFooterAdapter<AppInfo>.HeaderBottomViewHolder {

        ImageView icon;
        TextView name;
        ImageView removeButton;

        public IgnoreViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            removeButton = itemView.findViewById(R.id.iv_remove);
        }
    }


    /**
     * Receives the adapter index of the row whose remove button was tapped.
     */
    public interface IgnoreRemoveListener {
        void onRemove(int position);
    }

    public void setRemoveListener(IgnoreRemoveListener listener) {
        this.removeListener = listener;
    }
}
