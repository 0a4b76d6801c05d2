package com.dalvevan.cleaner.fctn.adv.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.polaris.supercleaner.R;

import java.util.List;

/**
 * Wraps a grid adapter and puts a full-width header with a checkbox before each group of its
 * items.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;

    final Context context;
    private final RecyclerView.Adapter baseAdapter;
    // headers by their position in this adapter
    final SparseArray<Section> items = new SparseArray<>();

    public static class Section {
        final int firstPosition;
        int sectionedPosition;
        public CharSequence title;
        public boolean checked;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final CheckBox checkBox;

        SectionViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_section_title);
            checkBox = (CheckBox) view.findViewById(R.id.cb_section);
        }
    }

    public SectionAdapter(Context context, GridLayoutManager layoutManager, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.baseAdapter = baseAdapter;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(this, layoutManager));
    }

    /**
     * Sections must come in the order of their first positions.
     */
    public void setSections(List<Section> sections) {
        items.clear();
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            section.sectionedPosition = section.firstPosition + i;
            items.append(section.sectionedPosition, section);
        }
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        for (int i = 0; i < items.size(); i++) {
            items.valueAt(i).checked = checked;
        }
    }

    public boolean isSectionHeader(int position) {
        return items.get(position) != null;
    }

    private int toBasePosition(int position) {
        int offset = 0;
        for (int i = 0; i < items.size() && items.valueAt(i).sectionedPosition <= position; i++) {
            offset++;
        }
        return position - offset;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? SECTION_TYPE : baseAdapter.getItemViewType(toBasePosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_duplicate_section, parent, false));
        }
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeader(position)) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.title.setText(items.get(position).title);
            sectionHolder.checkBox.setChecked(items.get(position).checked);
            sectionHolder.checkBox.setOnClickListener(new SectionCheckListener(this, holder));
        } else {
            baseAdapter.onBindViewHolder(holder, toBasePosition(position));
        }
    }

    @Override
    public int getItemCount() {
        return baseAdapter.getItemCount() + items.size();
    }
}
