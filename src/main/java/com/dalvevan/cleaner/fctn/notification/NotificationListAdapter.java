/*
 * Binds NotificationData items to RecyclerView rows that show the posting app's icon, the title,
 * the content and the posting time. The HeaderFooterAdapter base decides which positions are data
 * rows and calls createItemViewHolder and bindItemViewHolder for them. The holder type check in
 * binding leaves any other holder untouched.
 */
package com.dalvevan.cleaner.fctn.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.entity.NotificationData;
import com.dalvevan.cleaner.uttt.DateUtils2;
import com.dalvevan.cleaner.uttt.DensityUtils;
import com.dalvevan.cleaner.uttt.ImageLoader;
import com.dalvevan.cleaner.view.recycler.HeaderFooterAdapter;
import com.polaris.supercleaner.R;

public class NotificationListAdapter extends HeaderFooterAdapter<NotificationData> {

    public NotificationListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification_clean_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final NotificationData item) {
        // Only holders made by createItemViewHolder are filled; header and footer holders pass
        // through.
        if (viewHolder instanceof NotificationViewHolder) {
            final NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
            final NotificationData data = item;
            holder.titleView.setText(data.getTitle());
            holder.contentView.setText(data.getContent());

            long time = data.getPostTime();
            // Posts from today show a 24-hour time, so a 9 pm post reads 21:00; posts from earlier
            // days show a two-digit month and day instead.
            if(DateUtils2.isToday(time)) {
                holder.timeView.setText(DateUtils2.formatDate(time, "HH:mm"));
            } else {
                holder.timeView.setText(DateUtils2.formatDate(time, "MM/dd"));
            }
            // The icon is looked up by the posting app's package name at 40 dp converted to
            // pixels, with the generic Android mipmap passed alongside.
            ImageLoader.getInstance().loadAppIcon(data.getPackageName(), DensityUtils.dpToPx(MAPP.getApp(), 40), R.mipmap.ic_android, holder.iconView);
        }
    }

    /**
     * Looks up the four row views once per inflation, so binding does no view searches.
     */
    private class NotificationViewHolder extends HeaderBottomViewHolder {

        ImageView iconView;
        TextView titleView;
        TextView contentView;
        TextView timeView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
