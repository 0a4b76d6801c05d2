/*
 * Binds a RecyclerView list of AppProcessInfo rows, each showing the app name, its memory
 * formatted as a file size, a checkbox mirroring isSelected and an icon loaded by package name.
 * Item views come from item_list through ListViewHolder, and header and footer handling is left to
 * HeaderFooterAdapter. Checkbox clicks go to a ProcessCheckListener built on every bind, which
 * receives this adapter together with the row's index and item.
 */
package com.dalvevan.cleaner.boost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.AppProcessInfo;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class AppProcessAdapter extends HeaderFooterAdapter<AppProcessInfo> {
    /**
     * Set through setCheckChangedListener and null until then.
     */
    AppProcessAdapter.GeneralCheckChangedListener checkChangedListener;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int index, final AppProcessInfo item) {
        if (holder instanceof ListViewHolder) {
            ListViewHolder list = (ListViewHolder) holder;
            list.name.setText(item.appName);
            list.size.setText(FileSizeFormatter.format(item.memory));
            list.checkBox.setChecked(item.isSelected);
            // A new listener is attached on each bind because holders are recycled; it captures
            // this row's index and item, so a reused holder never reports the row it showed
            // before.
            list.checkBox.setOnClickListener(new ProcessCheckListener(this, index, item));
            // The icon is requested at 40dp converted to pixels, with the ic_android mipmap passed
            // alongside.
            ImageLoader.getInstance().loadAppIcon(item.packageName, DensityUtils.dp2px(MAPP.getContext(), 40.0F), R.mipmap.ic_android, list.icon);
        }

    }

    public AppProcessAdapter(Context c) {
        super(c);
    }


    private class ListViewHolder extends HeaderFooterAdapter<AppProcessInfo>.HeaderBottomViewHolder {

        ImageView icon;
        TextView name;
        TextView size;
        CheckBox checkBox;

        public ListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            size = itemView.findViewById(R.id.tv_size);
            checkBox = itemView.findViewById(R.id.chb);
        }
    }

    public interface GeneralCheckChangedListener {
        void onCheckedChanged(int position, boolean isSelected);
    }

    public void setCheckChangedListener(GeneralCheckChangedListener listener) {
        this.checkChangedListener = listener;
    }
}
