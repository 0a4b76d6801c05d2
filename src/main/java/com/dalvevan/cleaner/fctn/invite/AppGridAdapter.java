/*
 * Adapts a list of ShareTarget entries to a grid, showing each target's icon and class name in an
 * inflated cell. The list passed in is held by reference rather than copied, and a null list
 * counts as empty. Each bound cell stores its ShareTarget as the view's tag.
 */
package com.dalvevan.cleaner.fctn.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.share.ShareTarget;
import com.polaris.supercleaner.R;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * This initial empty list is replaced by the constructor argument, which may be null.
     */
    private List<ShareTarget> items = new ArrayList<ShareTarget>();

    public AppGridAdapter(Context context, List<ShareTarget> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // List.get.
        if (items == null || items.size() == 0) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are and only rebound with the new item's data.
        if (convertView == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            convertView = mLayoutInflater.inflate(R.layout.item_app_grid, null);
        }
        TextView mAppName = (TextView)convertView.findViewById(R.id.local_app_tv);
        try {
            ShareTarget item = (ShareTarget)getItem(position);
             ((ImageView)convertView.findViewById(R.id.local_app_iv)).setImageDrawable(item.getIcon());
            mAppName.setText(item.getClassName());
            convertView.setTag(item);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
