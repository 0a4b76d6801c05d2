/*
 * Lists apps in a RecyclerView, each row showing the app icon, the app name and a checkbox that
 * mirrors AppInfo.isSelected. The HeaderFooterAdapter base calls createItemViewHolder and
 * bindItemViewHolder for data rows. A checkbox click goes through CheckClickListener to the
 * optional checkListener, which receives the row position and the requested new state.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class AppIgnoreListAdapter extends HeaderFooterAdapter<AppInfo> {

    /**
     * Optional; CheckClickListener reads it on each click and skips the callback while it is null.
     */
    OnCheckChangedListener checkListener;

    public AppIgnoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification_ignore_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position, AppInfo item) {
        // The type check leaves header and footer holders from the base class untouched.
        if (viewHolder instanceof AppViewHolder) {
            final AppViewHolder appVH = (AppViewHolder) viewHolder;
            final AppInfo appInfo = item;
            appVH.nameView.setText(appInfo.getAppName());
            // Each rebind resets the box to isSelected, and nothing here changes that flag, so a
            // click only lasts if the listener updates the item.
            appVH.checkBox.setChecked(appInfo.isSelected);
            // A new listener is made on every bind, capturing this row's position and item and
            // replacing any listener left from a recycled row.
            appVH.checkBox.setOnClickListener(new CheckClickListener(this, position, appInfo));
            // The icon is looked up by package name at 40 dp converted to pixels, with the generic
            // Android mipmap passed alongside.
            ImageLoader.getInstance().loadAppIcon(appInfo.getPackageName(), DensityUtils.dpToPx(MAPP.getApp(), 40), R.mipmap.ic_android, appVH.iconView);
        }
    }

    public void setCheckListener(OnCheckChangedListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnCheckChangedListener {
        void onItemChecked(int position, boolean checked);
    }


    private class AppViewHolder extends HeaderBottomViewHolder {

        ImageView iconView;
        TextView nameView;
        CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.chb);
        }
    }
}
