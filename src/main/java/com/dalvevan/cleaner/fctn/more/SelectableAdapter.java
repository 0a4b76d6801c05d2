package com.dalvevan.cleaner.fctn.more;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * A base implementation of {@link RecyclerView.Adapter}. It can store selected states.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder>
        extends    RecyclerView.Adapter<VH> {

    /**
     * Data which store selected positions.
     */
    private SparseBooleanArray selections = new SparseBooleanArray();
}
