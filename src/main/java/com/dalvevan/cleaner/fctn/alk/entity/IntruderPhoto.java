/*
 * Holds one intruder photo's file path and timestamp, can be passed through a Parcel, sorts newest
 * first, and takes its equality and hash from the path alone.
 */
package com.dalvevan.cleaner.fctn.alk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntruderPhoto implements Parcelable, Comparable<IntruderPhoto> {
    private String path;
    private long time;

    public IntruderPhoto() {
    }

    // Newer photos come first
    @Override
    public int compareTo(IntruderPhoto o) {
        // Returns -1 when this photo's time is larger, so an ascending sort puts later times
        // first: with times 5 and 9, the photo at 9 sorts ahead.
        long other = o.time;
        if (other < time) {
            return -1;
        } else if (other == time) {
            return 0;
        } else {
            return 1;
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IntruderPhoto)) return false;
        // Two photos with null paths count as equal, which matches hashCode returning 0 for both.
        if (path == null && ((IntruderPhoto) obj).path == null) return true;
        return path != null && path.equals(((IntruderPhoto) obj).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public void writeToParcel(Parcel out, int flags) {
        // Fields are written path then time, and the Parcel constructor must read them back in
        // this same order.
        out.writeString(path);
        out.writeLong(time);
    }

    public static final Creator<IntruderPhoto> CREATOR = new IntruderPhotoCreator();
    static class IntruderPhotoCreator implements Creator<IntruderPhoto> {
        public IntruderPhoto createFromParcel(Parcel in) {
            return new IntruderPhoto(in);
        }
        public IntruderPhoto[] newArray(int size) {
            return new IntruderPhoto[size];
        }
    }

    protected IntruderPhoto(Parcel in) {
        path = in.readString();
        time = in.readLong();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int describeContents() {
        return 0;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
