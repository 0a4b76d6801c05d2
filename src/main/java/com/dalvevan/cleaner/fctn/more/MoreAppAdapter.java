/*
 * Binds MoreAppItem entries to the item_more_apps row: an icon loaded by Glide, the title, the
 * message and a button. Each bind gives the button a fresh MoreAppClickListener holding that row's
 * item. A recycled row therefore opens the app it now shows, not the one it showed before.
 */
package com.dalvevan.cleaner.fctn.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.dalvevan.cleaner.model.MoreAppItem;
import com.polaris.supercleaner.R;

import java.util.ArrayList;

public class MoreAppAdapter extends BaseItemAdapter<MoreAppAdapter.ViewHolder, MoreAppItem> {

    /**
     * Package-visible copy of the context so MoreAppClickListener can read it; the base class
     * keeps its own copy private.
     */
    final Context context;

    public MoreAppAdapter(Context context, ArrayList<MoreAppItem> items) {
        super(context, items, R.layout.item_more_apps);
        this.context = context;
    }

    class ViewHolder extends BaseItemAdapter.ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        TextView  button;

        ViewHolder(@NonNull Context context, View rootView) {
            super(context, rootView);

            icon = (ImageView) rootView.findViewById(R.id.iv_icon);
            name = (TextView) rootView.findViewById(R.id.tv_name);
            desc = (TextView) rootView.findViewById(R.id.tv_desc);
            button = (TextView) rootView.findViewById(R.id.tv_btn);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getContext() returns the context given to the constructor, not the parent's.
        return new ViewHolder(getContext(), inflateView(parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoreAppItem item = getItem(position);
        // Load the icon with a placeholder for loading and error states
        RequestBuilder<Drawable> request = Glide.with(context).load(item.icon);
        // circleCrop trims the loaded icon to a circle.
        request.apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).circleCrop());
        request.into(holder.icon);
        holder.name.setText(item.title);
        holder.desc.setText(item.message);
        // A new listener is created on every bind so it always carries the item for this position.
        holder.button.setOnClickListener(new MoreAppClickListener(this, item));

        // Has no effect unless the base adapter's animation flag is on.
        animateItem(holder.itemView, position);
    }
}
