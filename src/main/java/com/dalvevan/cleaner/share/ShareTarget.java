/*
 * Holds one invite channel's data, filled by ShareHelper: the key used for matching, the display
 * icon and label, and the subtitle, order and class name taken from resources.
 */
package com.dalvevan.cleaner.share;

import android.graphics.drawable.Drawable;

public class ShareTarget {
  /**
   * Matched as a substring of handler class names, except the special key "mail", which matches
   * known mail packages.
   */
  private String shareKey;
  /**
   * 显示给用户的icon
   */
  private Drawable icon;
  /**
   * 显示给用户的标签
   */
  private String label;
  /**
   * 二级标题
   */
  private String subtitle;
  /**
   * 顺序
   */
  private byte order;
  private String className;

  public String getShareKey() {
    return shareKey;
  }

  public void setShareKey(String k) {
    this.shareKey = k;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setOrder(byte order) {
    this.order = order;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public Drawable getIcon() {
    return icon;
  }

  public void setIcon(Drawable d) {
    this.icon = d;
  }

  public void setLabel(String s) {
    this.label = s;
  }

}
