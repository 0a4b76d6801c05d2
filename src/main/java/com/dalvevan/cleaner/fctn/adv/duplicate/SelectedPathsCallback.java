package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.io.File;

import app.util.log.Logger;
import com.dalvevan.cleaner.fctn.adv.common.FileItem;
import com.dalvevan.cleaner.fctn.adv.common.ScanCallback;

class SelectedPathsCallback implements ScanCallback {
    SelectedPathsCallback(NSMPAA activity){
        this.owner = activity;
    }
    NSMPAA owner;
    @Override
    public void onScanResult(String[] selectedPaths) {

        // A null array leaves NSMPAA.fileItems untouched. An empty array clears it but skips
        // reloadList, which runs only after at least one item is added.
        if(selectedPaths != null){
            NSMPAA.fileItems.clear();
            for(String path:selectedPaths){
                File file=new File(path);
                FileItem item = new FileItem();
                item.setName(file.getName());
                item.setPath(file.getAbsolutePath());
                NSMPAA.fileItems.add(item);
                Logger.debug("zzz","601 Selected Path is = "+item.getName());
            }
            if(NSMPAA.fileItems.size() > 0) {
                owner.reloadList();
            }
        }
    }
}
