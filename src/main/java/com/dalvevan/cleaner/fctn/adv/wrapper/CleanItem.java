/*
 * Plain record for one cleanable entry, with selection and lock flags that start false.
 */
package com.dalvevan.cleaner.fctn.adv.wrapper;

public class CleanItem {
    public String name;
    public String path;
    public long size;
    public String packageName;
    public boolean selected = false;;
    public boolean locked = false;
}
