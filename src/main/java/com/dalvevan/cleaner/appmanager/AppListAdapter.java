/*
 * Binds AppInfo items into the rows of a header/footer RecyclerView list, each row showing icon,
 * name, formatted size and a checkbox. A checkbox tap creates no state change here; it goes
 * through a per-bind AppItemClickListener to selectionListener with the requested new state. This
 * class never writes isSelected, so the OnSelectionChangeListener implementation must update the
 * item, or the checkbox will revert on the next bind.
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
import com.dalvevan.cleaner.entity.AppInfo;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

/**
 *
 * App Manage 中应用列表的Adapter
 */
public class AppListAdapter extends HeaderFooterAdapter<AppInfo> {


	/**
	 * Package-private so AppItemClickListener can read it; when null, checkbox taps are not
	 * reported anywhere.
	 */
	OnSelectionChangeListener selectionListener;

	public AppListAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return new AppManagerListHeaderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_app_manager_list, parent, false)
		);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, final AppInfo appItem) {
        // Only rows built by createItemViewHolder are filled; any other holder type is left as it
        // is.
        if (holder instanceof AppManagerListHeaderViewHolder) {
            AppManagerListHeaderViewHolder headerViewHolder = (AppManagerListHeaderViewHolder) holder;
            headerViewHolder.nameView.setText(appItem.getAppName());
            // A size of zero or less hides the size text with GONE, so rows without a loaded size
            // show only the name and take no space for the size.
            if (appItem.getPackageSize() > 0) {
                headerViewHolder.sizeView.setVisibility(View.VISIBLE);
                headerViewHolder.sizeView.setText(FileSizeFormatter.formatSize(appItem.getPackageSize()));
            } else {
                headerViewHolder.sizeView.setVisibility(View.GONE);
            }

            // Checked state is reset from the model on every bind because views are recycled, and
            // a fresh listener captures this bind's position and item.
            headerViewHolder.checkBox.setChecked(appItem.isSelected);
            headerViewHolder.checkBox.setOnClickListener(new AppItemClickListener(this, position, appItem));
            // The icon is requested by package name at 40 dp converted to pixels for the current
            // density, with R.mipmap.ic_android passed as the default resource.
            ImageLoader.getInstance().loadAppIcon(
                    appItem.getPackageName(),
                    DensityUtils.dp2px(MAPP.getInstance(), 40.0f),
                    R.mipmap.ic_android,
                    headerViewHolder.iconView
            );
        }
	}

	public void setSelectionListener(OnSelectionChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	private class AppManagerListHeaderViewHolder extends HeaderFooterAdapter<AppInfo>.HeaderBottomViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView sizeView;
		CheckBox checkBox;

		public AppManagerListHeaderViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			sizeView = (TextView) itemView.findViewById(R.id.tv_size);
			checkBox = (CheckBox) itemView.findViewById(R.id.chb);
		}
	}

	/**
	 * Receives the row position and the checkbox state the user asked for.
	 */
	public interface OnSelectionChangeListener {


		void onSelectionChanged(int position, boolean isSelected);
	}
}
