/*
 * One residue_path row: a path id, the package whose leftovers it marks, and a path relative to
 * the external storage root. It keeps Object equality, so lists match it only by identity.
 */
package com.dalvevan.cleaner.uttt.junk.residue.model;

/**
 * 残留路径
 */
public class ResiduePath {
    // 路径ID
    private String pathId;
    // 要被扫描的app包名
    private String packageName;
    // 相对于外部存储根目录的路径
    private String path;

    public String getPathId() {
        return this.pathId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPath() {
        return this.path;
    }

    public String toString() {
        return "CleanResiduePathBean{mPathId='" + this.pathId + '\''
                + ", mPkgName='" + this.packageName + '\''
                + ", mPath='" + this.path + '\'' + '}';
    }

    public void setPathId(final String pathId) {
        this.pathId = pathId;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    /**
     * ResidueDataProvider passes the already decrypted path here.
     */
    public void setPath(final String path) {
        this.path = path;
    }
}
