/*
 * RecyclerView adapter that wraps a list of items with an optional header view and an optional
 * footer view. Adapter positions map to list indices by skipping past the header, and
 * getItemCount, getItemViewType, toDataPosition and onBindViewHolder all depend on that mapping.
 * Subclasses create and bind item holders; the header and footer get a plain holder wrapping the
 * given view. Every list change except clearItems calls notifyDataSetChanged, and in grid or
 * staggered layouts the header and footer are made full-width.
 */
package com.dalvevan.cleaner.view.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;
    private View footerView;
    public ArrayList<T> items = new ArrayList<>();
    /**
     * Read by each row's click handler when the row is clicked; rows get a handler only if this is
     * set when they are bound.
     */
    OnItemClickListener itemClickListener;
    /**
     * A row gets a long-click handler only if this is non-null when the row is bound.
     */
    OnItemLongClickListener itemLongClickListener;

    public Context context;

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i, T t);

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    public void add(int i, T item) {
        items.add(i, item);
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // With 5 items this gives 7 when both header and footer are set, 6 when only one is set,
        // and 5 when neither is.
        return (headerView == null && footerView == null) ? size : (headerView == null || footerView == null) ? size + 1 : 2 + size;
    }

    // View types: 0 = header, 1 = item, 2 = footer
    @Override
    public int getItemViewType(int position) {
        // With 3 items and both views set, position 0 is type 0 and position 4 is type 2. With
        // only a header, position 0 is type 0. With only a footer, position 3 is type 2.
        if (headerView == null && footerView == null) {
            return 1;
        }
        if (!(headerView == null || footerView == null)) {
            if (position == 0) {
                return 0;
            }
            if (position == items.size() + 1) {
                return 2;
            }
        }
        if (headerView != null && footerView == null && position == 0) {
            return 0;
        }
        // Reaching here with no header means only a footer is set, and it sits right after the
        // last item.
        if (headerView == null && position == items.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces the grid's span lookup so header and footer rows span the full width.
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer holders are not bound; they show their views as given.
        if (getItemViewType(position) != 0 && getItemViewType(position) != 2) {
            // With a header set, adapter position 3 maps to list index 2.
            int dataPosition = toDataPosition(position);
            T item = items.get(dataPosition);
            bindItemViewHolder(viewHolder, dataPosition, item);
            if (itemClickListener != null) {
                // The handler is set again on every bind because holders are recycled, and it must
                // capture this row's current index and item.
                viewHolder.itemView.setOnClickListener(new AdapterItemClickListener(this, dataPosition, item));
            }
            if (itemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(new AdapterItemLongClickListener(this, dataPosition, item));
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Header and footer holders are used only when the matching view is set; any other view
        // type goes to the subclass's createItemViewHolder.
        return (headerView == null || viewType != 0) ? (footerView == null || viewType != 2) ? createItemViewHolder(viewGroup, viewType) : new HeaderBottomViewHolder(footerView) : new HeaderBottomViewHolder(headerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so the full-span flag is set on each holder's
        // layout params when it is attached.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            int viewType = viewHolder.getItemViewType();
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(viewType == 0 || viewType == 2);
        }
    }

    public void remove(int i) {
        // The index is a list index, not an adapter position that includes the header.
        items.remove(i);
        notifyDataSetChanged();
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeItem(T obj) {
        items.remove(obj);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Subtracts one when a header is set; for position 0 with a header this gives -1, so pass only
     * item positions.
     */
    public int toDataPosition(int i) {
        return headerView != null ? i - 1 : i;
    }

    public void clearItems() {
        // Items are removed one at a time and each removal is notified, so RecyclerView can
        // animate it. Each notification uses the first item's adapter position, because the next
        // item moves into that slot.
        while (items.size() > 0) {
            items.remove(0);
            notifyItemRemoved(headerView != null ? 1 : 0);
        }
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItems(List<T> list) {
        // removeAll drops every element equal to one in the list, while removeItem removes only
        // the first match.
        items.removeAll(list);
        notifyDataSetChanged();
    }

    public boolean containsItem(T t) {
        return items.contains(t);
    }

    /**
     * Holder for the header or footer view; it holds no binding logic.
     */
    public class HeaderBottomViewHolder extends RecyclerView.ViewHolder {
        public HeaderBottomViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int i, T t);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(int i, T t);
    }
}
