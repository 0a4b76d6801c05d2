/*
 * Toggles one row of the cache list on tap, keeping the row's checkbox, the per-position checked
 * flags and the list of selected names in step. The flags and names belong to the adapter's outer
 * object. Unchecking removes every case-insensitive match of the row's name. Checking appends the
 * name once.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.view.View;

class CacheItemClickListener implements View.OnClickListener
{
    final GMALAA.CacheListAdapter.ViewHolder holder;

    final int position;

    final GMALAA.CacheListAdapter adepter;

    CacheItemClickListener(GMALAA.CacheListAdapter adepter , GMALAA.CacheListAdapter.ViewHolder holder, int position)
    {
        this.adepter = adepter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if(holder.checkBox.isChecked())
        {
            holder.checkBox.setChecked(false);

            if(adepter.outer.selectedItems.size() > 0)
            {
                // Walks backwards so that removing index i does not shift the indices still to be
                // visited. Every match is removed, not only the first, so a name that was added
                // twice is fully cleared.
                for(int i = adepter.outer.selectedItems.size() - 1 ; i >= 0; i--)
                {
                    // Names are matched case-insensitively against this row's item, as GMALAA
                    // matches them when it checks the rows.
                    if(adepter.outer.selectedItems.get(i).equalsIgnoreCase(adepter.items.get(position)))
                    {
                        adepter.outer.selectedItems.remove(i);
                    }
                }
            }

            adepter.outer.checkedStates.set(position,false);

        }
        else
        {
            adepter.outer.checkedStates.set(position , true);
            holder.checkBox.setChecked(true);
            adepter.outer.selectedItems.add(adepter.items.get(position));

        }
    }
}
