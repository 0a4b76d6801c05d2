/*
 * Carries no data; its type alone is the signal.
 */
package com.dalvevan.cleaner.fctn.bst.appinfo;

public class BoostStartEvent {
}
