package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

import base.ui.toast.ToastUtil;
import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.adv.wrapper.SectionAdapter;
import com.polaris.supercleaner.R;

class StartClick implements View.OnClickListener {
    StartClick(DPAA activity){
        this.owner = activity;
    }
    DPAA owner;
    @Override
    public void onClick(View view) {
        if (MAPP.getInstance().sectionAdapter == null) {
            MAPP.getInstance().sectionAdapter = new SectionAdapter();
        }
        if (MAPP.getInstance().sectionAdapter.selectedItemCount == 0) {
            ToastUtil.show(owner, R.string.str_at_leastone);
            return;
        }
        owner.startCleanup();

    }
}
