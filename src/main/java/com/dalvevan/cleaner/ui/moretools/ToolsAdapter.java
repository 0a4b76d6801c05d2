/*
 * Binds ToolItem entries to the item_more_tools layout on top of BaseItemAdapter.
 * onCreateViewHolder inflates a row through the base class and finds its views. onBindViewHolder
 * fills the icon and title from the item's ToolType. Clicks reach the listener that MTLAA
 * registers through the base class's setOnItemClickListener.
 */
package com.dalvevan.cleaner.ui.moretools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.more.BaseItemAdapter;
import com.polaris.supercleaner.R;

import java.util.List;

public class ToolsAdapter extends BaseItemAdapter<ToolsAdapter.ViewHolder, ToolItem> {
    private final Context context;

    public ToolsAdapter(Context context, List<ToolItem> items) {
        super(context, items, R.layout.item_more_tools);
        this.context = context;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ToolItem item = getItem(position);
        ToolType type = item.getType();
        holder.icon.setImageResource(type.getIconRes());
        holder.name.setText(type.getTitleRes());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_more_tools through the base class and wraps it with the base adapter's
        // context.
        return new ViewHolder(getContext(), inflateView(viewGroup));
    }

    /**
     * Caches the icon, title and badge views of one row so binding avoids repeated lookups.
     */
    class ViewHolder extends BaseItemAdapter.ViewHolder {

        ImageView icon;
        TextView name;
        TextView badge;

        ViewHolder(Context context, View view) {
            super(context, view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            badge = (TextView) view.findViewById(R.id.tv_badge);
        }

    }
}
