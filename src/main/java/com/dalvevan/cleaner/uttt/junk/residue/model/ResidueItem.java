/*
 * Leftover-file entry in the RESIDUE group for one uninstalled package, holding a path id and its
 * paths relative to the external storage root. ResidueDataProvider builds one item per package,
 * and ResidueScanner sums the sizes of its paths.
 */
package com.dalvevan.cleaner.uttt.junk.residue.model;

import com.dalvevan.cleaner.entity.CleanChildItem;
import com.dalvevan.cleaner.uttt.junk.JunkGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 残留垃圾
 */
public class ResidueItem extends CleanChildItem {

    /**
     * 路径ID
     */
    private String pathId;

    private String packageName;

    private List<String> pathList = new ArrayList<>();

    private int folderCount;

    private int fileCount;

    public ResidueItem() {
        super(JunkGroup.RESIDUE);
    }

    /**
     * 包名
     */
    public String getPackageName() {
        return this.packageName;
    }

    public List<String> getPathList() {
        return this.pathList;
    }

    /**
     * Equality uses only the package name, which lets the provider discard a second item for the
     * same package; a null name equals only the same instance.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ResidueItem)) {
            return false;
        } else {
            ResidueItem that = (ResidueItem) o;
            return this.packageName != null && this.packageName.equals(that.getPackageName());
        }
    }

    public String toString() {
        return "CleanResidueBean{mPathId='" + this.pathId + '\''
                + ", mPackageName='" + this.packageName + '\''
                + ", mPathList=" + this.pathList
                + ", mFolderCount=" + this.folderCount
                + ", mFileCount=" + this.fileCount + '}';
    }

    public void setPathId(final String pathId) {
        this.pathId = pathId;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setPathList(final List<String> pathList) {
        this.pathList = pathList;
    }
}
