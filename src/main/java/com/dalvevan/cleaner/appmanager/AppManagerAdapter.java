/*
 * Binds APK items into list rows on top of HeaderFooterAdapter: each row shows the icon, the name,
 * the size when it is known, and a checkbox. Checkbox taps go through AppItemCheckListener to the
 * single AppManagerAdapterListener set by setListener, which owns the selection state.
 */
package com.dalvevan.cleaner.appmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.junk.apk.ApkJunkItem;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class AppManagerAdapter extends HeaderFooterAdapter<ApkJunkItem> {

    /**
     * Set by setListener; taps are dropped while it is null.
     */
    AppManagerAdapterListener listener;

    public AppManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AppManagerListHeaderBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_manager_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ApkJunkItem item) {
        if (holder instanceof AppManagerListHeaderBottomViewHolder) {
            AppManagerListHeaderBottomViewHolder headerBottomViewHolder = (AppManagerListHeaderBottomViewHolder) holder;
            headerBottomViewHolder.nameView.setText(item.getName());
            // A size of zero or less hides the size text entirely instead of showing a formatted
            // zero.
            if (item.getSize() > 0) {
                headerBottomViewHolder.sizeView.setVisibility(View.VISIBLE);
                headerBottomViewHolder.sizeView.setText(FileSizeFormatter.format(item.getSize()));
            } else {
                headerBottomViewHolder.sizeView.setVisibility(View.GONE);
            }
            // The checkbox reflects item.isSelected, so after a tap the row shows the new state
            // only once the listener has updated the item and the row is bound again.
            headerBottomViewHolder.checkBox.setChecked(item.isSelected);
            // A new listener is made on each bind so it captures the position and item of the
            // row's current contents.
            headerBottomViewHolder.checkBox.setOnClickListener(new AppItemCheckListener(this,
                    position,
                    item));
            // The icon is read from the APK file at its path at 40 dp, with the generic Android
            // icon as the fallback.
            ImageLoader.getInstance().loadApkIcon(
                    item.getPath(),
                    DensityUtils.dp2px(MAPP.getInstance(), 40.0F),
                    R.mipmap.ic_android,
                    headerBottomViewHolder.iconView
            );
        }

    }

    public void setListener(AppManagerAdapterListener listener) {
        this.listener = listener;
    }

    public interface AppManagerAdapterListener {
        void onItemSelectedChanged(int position, boolean isSelected);
    }


    private class AppManagerListHeaderBottomViewHolder extends HeaderFooterAdapter<ApkJunkItem>.HeaderBottomViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        CheckBox checkBox;

        public AppManagerListHeaderBottomViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            checkBox = itemView.findViewById(R.id.chb);
        }
    }
}
