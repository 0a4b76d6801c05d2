/*
 * Backs a RecyclerView list with a caller-supplied List and one item layout, leaving view holder
 * creation and binding to subclasses. Each holder registers itself as click and long-click
 * listener on its root view. Because the holder is an inner class, it forwards the row's layout
 * position to whichever listener the enclosing adapter holds at that moment. Subclasses call
 * inflateView from onCreateViewHolder and getItem from onBindViewHolder, and may call animateItem
 * on each bound view.
 */
package com.dalvevan.cleaner.fctn.more;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

/**
 * A base implementation of {@link RecyclerView.Adapter} that holds a list of items
 * and inflates its item views from a single layout resource.
 *
 * @param <T>  sub type of {@link ViewHolder}
 * @param <DT> type of the items
 */
public abstract class BaseItemAdapter<T extends BaseItemAdapter.ViewHolder, DT>
        extends SelectableAdapter<T> {
   
    public interface OnItemClickedListener {
    
        void onItemClicked(int position);
    }

    public interface OnItemLongClickedListener {
       
        void onItemLongClicked(int position);
    }

    /**
     * Non-static so that onClick and onLongClick can read the adapter's clickListener and
     * longClickListener fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        protected Context context;
        protected View  rootView;

        /**
         * Create a ViewHolder instance.
         *
          * @param rootView Inflated view of {@link ViewHolder#rootView}.
         */
        public ViewHolder(@NonNull Context context, View rootView) {
            super(rootView);
            this.context = context;
            this.rootView = rootView;
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        
        @Override
        public void onClick(View v) {
            // The layout position goes to the listener unchecked, including
            // RecyclerView.NO_POSITION (-1) while a layout pass is pending.
            final int position = getLayoutPosition();
            if (clickListener != null) {
                clickListener.onItemClicked(position);
            }
        }

        
        @Override
        public boolean onLongClick(View v) {
            final int position = getLayoutPosition();
            if (longClickListener != null) {
                longClickListener.onItemLongClicked(position);
            }

            // Returning true consumes the long press, so no click follows it, even when no
            // long-click listener is set.
            return true;
        }
    }

  
    /**
     * Held by reference, not copied, so getItemCount and getItem see later changes the caller
     * makes to this list.
     */
    private List<DT> items;

 
    private Context                   context;

    /**
     * Layout resource ID of view which will be inflated by {@link #inflateView}
     */
    private int                       layoutResId;
 
    private OnItemClickedListener     clickListener;
   
    private OnItemLongClickedListener longClickListener;
 
    private boolean animateEnabled = false;

   
    public BaseItemAdapter(@NonNull Context        context,
                           @NonNull List<DT> items,
                           @LayoutRes int           layoutResId) {
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickedListener listener) {
        this.clickListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public DT getItem(int position) {
        return items.get(position);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself; the parent is still
     * passed so the layout's params are resolved against it.
     */
    public View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
    }

    /**
     * Does nothing unless animateEnabled is true; otherwise it grows the view from zero to full
     * scale over 300 ms, starting fast and slowing down.
     */
    public void animateItem(View v, int position) {
        if (animateEnabled) {
            v.setScaleX(0f);
            v.setScaleY(0f);
            v.animate().scaleX(1f).scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }
}
