/*
 * Holds one photo's file path, size, time, selection state and image measures, and can be passed
 * between components as a Parcelable. Sorting with compareTo puts larger time values first. equals
 * and hashCode both use only filePath, size and time, so two objects that agree on those count as
 * the same photo whatever their checked state. writeToParcel and the Parcel constructor handle all
 * eleven fields in the same order, which must be kept in step.
 */
package com.dalvevan.cleaner.fctn.ptm.duplicate.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

// 相册item实体类
public class PhotoInfo implements Parcelable, Comparable<PhotoInfo>{
    // 图片路径
    private String filePath;
    // 图片是否被选中
    private boolean checked;
    // 文件大小
    private long size = 0;
    private long id = -1;
    // 添加时间
    private long time;
    // 灰度直方图
    private int[] grayArray;
    private int orientation;
    //定义图片的清晰度
    private double definition;

    private boolean flagged;
    private int width;
    private int height;

    public PhotoInfo() {

    }

    @Override
    public int compareTo(PhotoInfo another) {
        // For this.time 200 and another.time 100 the difference is 100, giving -1, so the newer
        // photo sorts first; returning the sign avoids casting a long difference to int, which
        // could flip its sign for large gaps.
        long différence = this.time - another.time;
        if (différence > 0) return -1;
        if (différence < 0) return 1;
        else return 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) return true;

        if (!(object instanceof PhotoInfo)) return false;

        PhotoInfo imageInfo = (PhotoInfo) object;

        return filePath.equals(imageInfo.getFilePath()) && size == imageInfo.size && time == imageInfo.getTime();

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes.
        return Arrays.hashCode(new Object[]{filePath, size, time});
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "mFilePath='" + filePath + '\'' +
                ", mIsChecked=" + checked +
                ", mSize=" + size +
                ", mId=" + id +
                ", mTime=" + time +
                ", mGrayArray=" + Arrays.toString(grayArray) +
                ", mOrientation=" + orientation +
                ", mDefinition=" + definition +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        // Booleans are written as a byte of 1 or 0 and read back as "not 0".
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeLong(this.id);
        dest.writeLong(this.time);
        // writeIntArray records a null array as length -1, which createIntArray turns back into
        // null.
        dest.writeIntArray(this.grayArray);
        dest.writeInt(this.orientation);
        dest.writeDouble(this.definition);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected PhotoInfo(Parcel in) {
        this.filePath = in.readString();
        this.checked = in.readByte() != 0;
        this.size = in.readLong();
        this.id = in.readLong();
        this.time = in.readLong();
        this.grayArray = in.createIntArray();
        this.orientation = in.readInt();
        this.definition = in.readDouble();
        this.flagged = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
