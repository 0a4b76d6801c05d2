/*
 * Adapter that fills each row of a HeaderFooterAdapter list from one CommLockInfo.
 * createItemViewHolder inflates item_app_lock_list and wraps it in an AppLockItemHolder, which
 * looks up its three views once. bindItemViewHolder then sets the app name, picks a lock drawable
 * from isLocked and asks ImageLoader for the package's icon. The rows only display state and have
 * no click handlers.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class AppLockAdapter extends HeaderFooterAdapter<CommLockInfo> {
    public AppLockAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_lock_list, parent, false);
        return new AppLockItemHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CommLockInfo data) {
        // A holder of any other type is left untouched.
        if (holder instanceof AppLockItemHolder) {
            AppLockItemHolder itemHolder = (AppLockItemHolder) holder;
            itemHolder.name.setText(data.getAppName());
            // Both branches set the lock image, so a recycled holder never keeps the previous
            // row's icon.
            if (data.isLocked()) {
                itemHolder.lockIcon.setImageResource(R.drawable.ic_lock_blue);
            } else {
                itemHolder.lockIcon.setImageResource(R.drawable.ic_lock_open_gray);
            }
            // The icon size is 40dp converted to pixels with the application context.
            ImageLoader.getInstance().loadAppIcon(data.getPackageName(), DensityUtils.dp2px(MAPP.getInstance(), 40.0F), R.mipmap.ic_android, itemHolder.icon);
        }
    }

    /**
     * Caches the row's views so binding avoids repeated findViewById calls.
     */
    private class AppLockItemHolder extends HeaderBottomViewHolder {
        ImageView icon;
        TextView name;
        ImageView lockIcon;

        public AppLockItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
        }
    }
}
