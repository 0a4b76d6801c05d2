/*
 * Binds junk items to the rows of the cleaning screen. Each row shows the item's name, its
 * formatted size and an icon chosen by junk type. Rows are inflated from item_junk_cleaning into
 * JunkCleaningViewHolder, which looks up its views once per holder. HeaderFooterAdapter is the
 * base class, and the two item methods here override its hooks.
 */
package com.dalvevan.cleaner.fctn.junk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.fctn.adv.utl.FileSizeFormatter;
import com.dalvevan.cleaner.uttt.junk.appcache.model.AppCacheItem;
import com.dalvevan.cleaner.uttt.junk.memory.MemoryJunkItem;
import com.dalvevan.cleaner.uttt.junk.syscache.SystemCacheItem;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class JunkCleaningAdapter extends HeaderFooterAdapter<CleanChildItem> {


    public JunkCleaningAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new JunkCleaningViewHolder(LayoutInflater.from(context).inflate(R.layout.item_junk_cleaning, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CleanChildItem cleanChildItem) {
        // Holders of any other type are skipped.
        if (holder instanceof JunkCleaningViewHolder) {
            JunkCleaningViewHolder cleaningViewHolder = (JunkCleaningViewHolder) holder;
            cleaningViewHolder.nameView.setText(cleanChildItem.getName());
            cleaningViewHolder.sizeView.setText(FileSizeFormatter.formatSize(cleanChildItem.getSize()));
            // Ad, residue and system temp items get fixed drawables. App cache, system cache and
            // memory items load an icon at 40 dp, with ic_android as the fallback. Each cast
            // expects the item's class to match its junk type; for example, an APP_CACHE item that
            // is not an AppCacheItem throws ClassCastException.
            switch (cleanChildItem.getJunkType()) {
                case AD:
                    cleaningViewHolder.iconView.setImageResource(R.drawable.ic_junk_ad);
                    break;
                case APP_CACHE:
                    ImageLoader.getInstance().loadAppIcon(((AppCacheItem) cleanChildItem).getPackageName(), DensityUtils.dp2px(MAPP.getInstance(), 40.0F), R.mipmap.ic_android, cleaningViewHolder.iconView);
                    break;
                case RESIDUE:
                    cleaningViewHolder.iconView.setImageResource(R.drawable.ic_junk_residue);
                    break;
                case SYSTEM_CACHE:
                    ImageLoader.getInstance().loadAppIcon(((SystemCacheItem) cleanChildItem).getPackageName(), DensityUtils.dp2px(MAPP.getInstance(), 40.0F), R.mipmap.ic_android, cleaningViewHolder.iconView);
                    break;
                case SYSTEM_TEMP:
                    cleaningViewHolder.iconView.setImageResource(R.drawable.ic_junk_systemp);
                    break;
                case MEMORY_JUNK:
                    // Memory items pass their path, not a package name, to loadAppIcon.
                    ImageLoader.getInstance().loadAppIcon(((MemoryJunkItem) cleanChildItem).getPath(), DensityUtils.dp2px(MAPP.getInstance(), 40.0F), R.mipmap.ic_android, cleaningViewHolder.iconView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the icon, name and size views, found once when the row is inflated and reused on every
     * bind.
     */
    private class JunkCleaningViewHolder extends HeaderBottomViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;

        public JunkCleaningViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_size);
        }
    }
}
