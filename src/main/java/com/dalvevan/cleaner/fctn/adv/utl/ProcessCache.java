package com.dalvevan.cleaner.fctn.adv.utl;

import com.dalvevan.cleaner.fctn.adv.wrapper.ItemInfo;

import java.util.ArrayList;

/**
 * Shared state of the advanced tools: the processes found by the CPU cooler scan and the duplicate
 * photo scan settings.
 */
public class ProcessCache {
    public static ArrayList<ItemInfo> processes = new ArrayList<>();
    // the cooler screen lists what the scan screen found
    public static ArrayList<ItemInfo> processList = processes;

    // cleared to stop a running photo hash
    public static boolean enabled = true;
    public static int firstCriterion = 90;
    public static int secondCriterion = 0;
    public static int thirdCriterion = 0;
    public static int criteria1 = 90;
    public static int criteria2 = 0;
    public static int criteria3 = 0;
    // seconds between shots and metres between places; 0 turns the check off
    public static int timeWindow = 0;
    public static int distanceWindow = 0;
    public static int targetSize = 64;

    public static int maxGroupSize = 200;
    public static int groupThreshold = 200;
    public static int groupViewThreshold = 200;
    public static int threshold = 200;
    public static boolean finishOnOpen = true;
    public static boolean finishAfterScan = true;

    public static boolean RESCAN = false;
    public static boolean isSecondTime = false;
    public static boolean imageViewerOpened = false;
}
