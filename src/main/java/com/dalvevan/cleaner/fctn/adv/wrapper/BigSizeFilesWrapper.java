/*
 * Holds the details of one large file and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor list the fields in the same sequence, because a Parcel
 * is read back strictly in order.
 */
package com.dalvevan.cleaner.fctn.adv.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class BigSizeFilesWrapper implements Parcelable{

    public long totalSize;
    public long usedSize;
    public long fileSize;
    public int fileType;
    public String filePath;
    public String fileName;
    public int versionCode;
    public long lastModified;
    public String parentPath;
    private String md5;
    public boolean selected;
    public String label;

    public BigSizeFilesWrapper(){

    }
    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileSize);
        dest.writeInt(fileType);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeInt(versionCode);
        dest.writeLong(lastModified);
        dest.writeString(parentPath);
        dest.writeString(md5);
        // The boolean is stored as a single byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (selected?1:0));
        dest.writeString(label);
        dest.writeLong(usedSize);
    }

    /**
     * Reads fields in exactly the write order above, so a new field must be added at the same
     * position in both methods.
     */
    protected BigSizeFilesWrapper(Parcel in) {
        fileSize = in.readLong();
        fileType = in.readInt();
        filePath = in.readString();
        fileName = in.readString();
        versionCode = in.readInt();
        lastModified = in.readLong();
        parentPath = in.readString();
        md5 = in.readString();
        selected = in.readByte()!=0;
        label = in.readString();
        usedSize = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<BigSizeFilesWrapper> CREATOR = new BigSizeFilesWrapperCreator();

    static class BigSizeFilesWrapperCreator implements Creator<BigSizeFilesWrapper> {
        @Override
        public BigSizeFilesWrapper createFromParcel(Parcel source) {
            return new BigSizeFilesWrapper(source);
        }

        @Override
        public BigSizeFilesWrapper[] newArray(int size) {
            return new BigSizeFilesWrapper[size];
        }
    }
}
