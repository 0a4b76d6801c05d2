/*
 * Adapter for CommLockInfo rows, each with an icon, app name and a CheckBox set from isLocked. A
 * click does not change the data here. LockToggleClickListener reports the row's position and the
 * inverted lock state to the ToggleListener set through setListener. Because a CheckBox toggles on
 * screen when clicked, the caller must update the data and rebind the row to keep the two in step.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.CommLockInfo;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class AppLockPreAdapter extends HeaderFooterAdapter<CommLockInfo> {
    /**
     * Package-private so LockToggleClickListener can read it on each click; while null, clicks are
     * dropped.
     */
    ToggleListener listener;

    public AppLockPreAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_lock_pre_list, parent, false);
        return new PreItemHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CommLockInfo data) {
        if (holder instanceof PreItemHolder) {
            PreItemHolder preHolder = (PreItemHolder) holder;
            preHolder.name.setText(data.getAppName());
            preHolder.checkBox.setChecked(data.isLocked());
            // Each bind attaches a new listener that replaces the one a recycled holder carried,
            // so a click reports this row's position and data.
            preHolder.checkBox.setOnClickListener(new LockToggleClickListener(this, position, data));
            ImageLoader.getInstance().loadAppIcon(data.getPackageName(), DensityUtils.dp2px(MAPP.getInstance(), 40.0F), R.mipmap.ic_android, preHolder.icon);
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    private class PreItemHolder extends HeaderBottomViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;

        public PreItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.chb);
        }
    }

    /**
     * Receives the row position and the state the row should move to, which is the opposite of
     * isLocked at click time.
     */
    public interface ToggleListener {
        void onToggle(int position, boolean locked);
    }
}
