/*
 * Gives section headers the full row width in a grid and every other position one cell. With a
 * span count of 4 a header spans 4 cells, so each section starts on a new row.
 */
package com.dalvevan.cleaner.fctn.adv.view;

import android.support.v7.widget.GridLayoutManager;

class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SectionAdapter section;
    final GridLayoutManager layoutManager;

    SectionSpanSizeLookup(SectionAdapter section, GridLayoutManager layoutManager) {
        this.section = section;
        this.layoutManager = layoutManager;
    }

    @Override public int getSpanSize(int position) {
        return section.isSectionHeader(position) ? layoutManager.getSpanCount() : 1;
    }
}
