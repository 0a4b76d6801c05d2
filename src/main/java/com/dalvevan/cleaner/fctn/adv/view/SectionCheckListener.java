/*
 * Toggles a whole group of duplicate photos from its section header. The group index is recovered
 * from the header title, and the group's photos in the activity's photoLists are selected or
 * deselected while the shared DuplicateManager's count and size are kept in step. Finally the
 * activity refreshes its selection and summary.
 */
package com.dalvevan.cleaner.fctn.adv.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.duplicate.DPAA;
import com.polaris.supercleaner.R;

class SectionCheckListener implements View.OnClickListener{

    final SectionAdapter adapter;
    final RecyclerView.ViewHolder holder;

    SectionCheckListener(SectionAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // DuplicateManager.buildTitles writes each title as the group string followed by a 1-based
        // number. Splitting on that string gives an empty part and the number, so a title ending
        // in 3 yields index 2.
        int groupId = Integer.valueOf(((SectionAdapter.Section) adapter.items.get(holder.getAdapterPosition())).title.toString().split(adapter.context.getString(R.string.str_group))[1]) - 1;
        DPAA dpaa = ((DPAA)adapter.context);
        if(((SectionAdapter.SectionViewHolder)holder).checkBox.isChecked()){
            ((SectionAdapter.SectionViewHolder)holder).checkBox.setChecked(true);
            ((SectionAdapter.Section) adapter.items.get(holder.getAdapterPosition())).checked = true;
            for(int i = 0; i < dpaa.photoLists.get(groupId).size(); i++){
                // The first photo of a group is the copy that is kept, so checking the group
                // unselects it.
                if(i == 0){
                    if(dpaa.photoLists.get(groupId).get(i).selected){
                        dpaa.photoLists.get(groupId).get(i).selected = false;
                        MAPP.getInstance().duplicateManager.deselectItem(dpaa.photoLists.get(groupId).get(i));
                    }
                }else{
                    // Locked photos are never auto-selected, and selectItem is called only when
                    // the flag actually flips, because the manager adds size and count on every
                    // call.
                    if(!dpaa.photoLists.get(groupId).get(i).selected && !dpaa.photoLists.get(groupId).get(i).locked){
                        dpaa.photoLists.get(groupId).get(i).selected = true;
                        MAPP.getInstance().duplicateManager.selectItem(dpaa.photoLists.get(groupId).get(i));
                    }
                }
            }
            // If any photo in the group is locked and the first one is not, the first copy is
            // selected as well.
            if(MAPP.getInstance().duplicateManager.containsLocked(dpaa.photoLists.get(groupId)) && !dpaa.photoLists.get(groupId).get(0).locked){
                dpaa.photoLists.get(groupId).get(0).selected = true;
                MAPP.getInstance().duplicateManager.selectItem(dpaa.photoLists.get(groupId).get(0));
            }
        }else{
            ((SectionAdapter.SectionViewHolder)holder).checkBox.setChecked(false);
            ((SectionAdapter.Section) adapter.items.get(holder.getAdapterPosition())).checked = false;
            for(int i = 0; i < dpaa.photoLists.get(groupId).size(); i++){
                if(dpaa.photoLists.get(groupId).get(i).selected){
                    dpaa.photoLists.get(groupId).get(i).selected = false;
                    MAPP.getInstance().duplicateManager.deselectItem(dpaa.photoLists.get(groupId).get(i));
                }
            }
        }
        dpaa.updateSelection();
        dpaa.updateSummary();
    }
}
