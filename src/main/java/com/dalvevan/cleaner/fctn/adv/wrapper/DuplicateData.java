package com.dalvevan.cleaner.fctn.adv.wrapper;

import com.dalvevan.cleaner.fctn.adv.duplicate.DuplicateItem;

import java.util.ArrayList;

/**
 * Result of the last duplicate photo scan, shared by the scan and result screens.
 */
public class DuplicateData {
    public boolean cameraOnly;
    public boolean scanRequested;
    public boolean scanRunning;
    public boolean scanStopped;
    public boolean viewerOpened;
    public boolean fetchDone;
    public boolean groupingDone;
    public ArrayList<ArrayList<DuplicateItem>> duplicateGroups = new ArrayList<>();
    // every photo of every group, group after group
    public ArrayList<DuplicateItem> duplicateItems = new ArrayList<>();
    public ArrayList<DuplicateItem> selectedGroup = new ArrayList<>();
    public ArrayList<DuplicateItem> directoryItems;
}
