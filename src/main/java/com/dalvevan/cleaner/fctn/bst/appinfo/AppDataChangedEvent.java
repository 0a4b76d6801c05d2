package com.dalvevan.cleaner.fctn.bst.appinfo;

/**
 * Marker event: an app was added to a list or stopped, so the process screen re-attaches.
 */
public class AppDataChangedEvent {
}
