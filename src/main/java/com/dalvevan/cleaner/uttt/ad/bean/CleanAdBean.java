/*
 * A cleanable child item in the ad junk group, holding an ad id and a path relative to external
 * storage, as filled in by AdCacheDb.
 */
package com.dalvevan.cleaner.uttt.ad.bean;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

public class CleanAdBean extends CleanChildItem {

  public CleanAdBean() {
    // Every instance belongs to JunkGroup.AD.
    super(JunkGroup.AD);
  }

  private String adId;
  private String path;
  private int folderCount;
  private int fileCount;

  public String getPath() {
    return path;
  }

  public void setPath(final String path) {
    this.path = path;
  }

  @Override public String toString() {
    return "CleanAdBean{" +
      ", mPath='" + path + '\'' +
      ", mFolderCount=" + folderCount +
      ", FileCount=" + fileCount +
      '}';
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }
}
