/*
 * Rebuilds the static NSMPAA.fileItems list from scan result paths, one FileItem per path with its
 * file name and absolute path, then asks the owner to reload.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.io.File;

import com.dalvevan.cleaner.fctn.adv.common.FileItem;
import com.dalvevan.cleaner.fctn.adv.common.ScanCallback;

/**
 * 关联至 NSMPAA
 */
class ScanResultCallback implements ScanCallback {
    final NSMPAA owner;

    ScanResultCallback(NSMPAA activity) {
        this.owner = activity;
    }

    @Override
    public void onScanResult(String[] paths) {
        // A null result leaves the earlier fileItems as they were; an empty array clears the list
        // but skips the reload, since the size is then zero.
        if (paths != null) {
            NSMPAA.fileItems.clear();
            for (String path : paths) {
                File file = new File(path);
                FileItem fileItem = new FileItem();
                fileItem.setName(file.getName());
                fileItem.setPath(file.getAbsolutePath());
                NSMPAA.fileItems.add(fileItem);
            }
            if (NSMPAA.fileItems.size() > 0) {
                this.owner.reloadList();
            }
        }
    }
}
