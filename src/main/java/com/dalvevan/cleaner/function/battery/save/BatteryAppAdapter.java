/*
 * RecyclerView adapter for AppProcessInfo rows, with header and footer support from
 * HeaderFooterAdapter. Each row shows the app name, a battery percentage, a checkbox and an icon
 * loaded by package name. The checkbox reflects isSelected, and clicks on it go to an
 * AppItemClickListener built with this adapter, the row position and the item. Other code can
 * register an OnCheckChangeListener through setOnCheckChangeListener.
 */
package com.dalvevan.cleaner.function.battery.save;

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
import com.dalvevan.cleaner.uttt.CommonUtil;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class BatteryAppAdapter extends HeaderFooterAdapter<AppProcessInfo> {

	public BatteryAppAdapter(Context c) {
		super(c);
	}

	@Override public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return new BatteryAppViewHolder(
				LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
	}

	@Override public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position,
			AppProcessInfo appInfo) {
		// Header and footer holders are skipped here and only item rows are filled.
		if (holder instanceof BatteryAppViewHolder) {
			BatteryAppViewHolder appHolder = (BatteryAppViewHolder) holder;

			appHolder.nameView.setText(appInfo.appName);
			double percent = appInfo.batteryPercent;
			// A share of zero or less hides the text but keeps its space. For example, 0 leaves
			// the text invisible, while 12.5 shows formatPercent(12.5).
			if (percent > 0) {
				appHolder.sizeView.setText(CommonUtil.formatPercent(percent));
				appHolder.sizeView.setVisibility(View.VISIBLE);
			} else {
				appHolder.sizeView.setVisibility(View.INVISIBLE);
			}
			// setChecked during binding does not trigger the click listener, so a recycled row is
			// refreshed without reporting a change.
			appHolder.checkBox.setChecked(appInfo.isSelected);
			appHolder.checkBox.setOnClickListener(new AppItemClickListener(this, position, appInfo));

			// The icon is loaded at dpToPx(40f) pixels, with ic_android passed as the fallback
			// image.
			ImageLoader.getInstance()
					.loadAppIcon(appInfo.packageName,
							DensityUtils.dpToPx(MAPP.getAppContext(), 40f), R.mipmap.ic_android,
							appHolder.icon);
		}
	}

	private class BatteryAppViewHolder extends HeaderBottomViewHolder {
		ImageView icon;
		TextView nameView;
		TextView sizeView;
		CheckBox checkBox;

		public BatteryAppViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			sizeView = (TextView) itemView.findViewById(R.id.tv_size);
			checkBox = (CheckBox) itemView.findViewById(R.id.chb);
		}
	}

	public interface OnCheckChangeListener {
		void onCheckChanged(int position, boolean isChecked);
	}

	public void setOnCheckChangeListener(
			OnCheckChangeListener checkChangeListener) {
		this.checkChangeListener = checkChangeListener;
	}

	OnCheckChangeListener checkChangeListener;


}
