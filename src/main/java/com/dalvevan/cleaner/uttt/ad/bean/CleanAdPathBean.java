/*
 * Holds one ad_path row, its ad id and decrypted path. AdCacheDb checks the path exists and looks
 * up a title by the id.
 */
package com.dalvevan.cleaner.uttt.ad.bean;

public class CleanAdPathBean {

  private String adId;
  private String path;

  public String getAdId() {
    return adId;
  }

  public String getPath() {
    return path;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public void setPath(String path) {
    this.path = path;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("CleanAdPathBean{");
    sb.append("mAdId='").append(adId).append('\'');
    sb.append(", mPath='").append(path).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
