/*
 * An empty marker type whose instances carry no fields at all.
 */
package com.dalvevan.cleaner.fctn.bst.appinfo;

public class CountdownTickEvent {
}
