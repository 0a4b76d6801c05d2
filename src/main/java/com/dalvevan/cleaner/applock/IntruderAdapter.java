/*
 * RecyclerView adapter for the intruder mugshot list, built on HeaderFooterAdapter. Each row shows
 * the app's icon and name, the capture time and the photo, which Glide loads. Tapping a photo
 * hands the adapter and the row's position to MugshotClickListener, which opens
 * IntruderPhotoActivity over the photos of all the items.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.alk.entity.IntruderEntity;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class IntruderAdapter extends HeaderFooterAdapter<IntruderEntity> {

    public IntruderAdapter(Context paramContext) {
        super(paramContext);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored; every item row uses item_intruder_mugshot_list.
        return new MugshotViewHolder(LayoutInflater.from(context).inflate(R.layout.item_intruder_mugshot_list, viewGroup, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, IntruderEntity item) {
        if (holder instanceof MugshotViewHolder) {
            final MugshotViewHolder viewHolder = (MugshotViewHolder) holder;
            viewHolder.nameText.setText(item.getAppName());
            // Loads the app icon by package name at 40dp converted to pixels, with
            // R.mipmap.ic_android passed as the resource argument.
            ImageLoader.getInstance().loadAppIcon(item.getPackageName(), DensityUtils.dpToPx(MAPP.getInstance(), 40.0F), R.mipmap.ic_android, viewHolder.icon);
            // An empty path still goes through Glide, with a null source, instead of being
            // skipped, so a recycled row does not keep the previous entry's photo.
            if (!TextUtils.isEmpty(item.getPath())) {
                com.bumptech.glide.Glide.with(context)
                        .load(item.getPath()).into(viewHolder.intruderPhoto);
            } else {
                com.bumptech.glide.Glide.with(context)
                        .load((String) null).into(viewHolder.intruderPhoto);
            }
            // Each bind creates a new listener that captures this row's position, so the index
            // passed on matches the item just bound.
            viewHolder.intruderPhoto.setOnClickListener(new MugshotClickListener(this, position));
            viewHolder.timeText.setText(item.getTime());
        }
    }

    private class MugshotViewHolder extends HeaderFooterAdapter<IntruderEntity>.HeaderBottomViewHolder {
        ImageView icon;
        TextView nameText;
        TextView timeText;
        ImageView intruderPhoto;

        public MugshotViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            intruderPhoto = (ImageView) view.findViewById(R.id.iv_intruder);
        }
    }
}
