/*
 * Plain record of one item's size, type code, name and path.
 */
package com.dalvevan.cleaner.fctn.adv.wrapper;

public class ItemInfo {
  public long size;
  public int type;
  public String name;
  public String path;
}
