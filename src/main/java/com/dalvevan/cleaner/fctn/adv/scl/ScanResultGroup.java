package com.dalvevan.cleaner.fctn.adv.scl;

import android.content.Context;

import com.dalvevan.cleaner.fctn.adv.wrapper.BigSizeFilesWrapper;

import java.util.ArrayList;

/**
 * Files of one type found by the storage scan, or a summary holding such groups.
 */
public class ScanResultGroup {
    public String title;
    public FileType type;
    public ArrayList<BigSizeFilesWrapper> files = new ArrayList<>();
    public ArrayList<ScanResultGroup> groups = new ArrayList<>();
    public long totalSize;

    public ScanResultGroup() {
    }

    public ScanResultGroup(Context context, String title, FileType type) {
        this.title = title;
        this.type = type;
    }

    public void setFiles(ArrayList<BigSizeFilesWrapper> files) {
        this.files = files;
        refresh();
    }

    /**
     * Recounts the total from the files, or from the child groups when there are no files.
     */
    public void refresh() {
        totalSize = 0;
        for (BigSizeFilesWrapper file : files) {
            totalSize += file.fileSize;
        }
        if (files.isEmpty()) {
            for (ScanResultGroup group : groups) {
                group.refresh();
                totalSize += group.totalSize;
            }
        }
    }
}
