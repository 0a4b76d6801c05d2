package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.media.ExifInterface;

import java.io.Serializable;

/**
 * One photo of the duplicate scan with its hash, place and selection state.
 */
public class DuplicateItem implements Serializable {
    public String path;
    public String name;
    public int size;
    public long date;
    public long sortKey;
    public int width;
    public int height;
    // "null" when the photo has no location
    public String latitude = "null";
    public String longitude;
    public Long timestamp = 0L;
    public transient ExifInterface exif;
    public String hash;
    public String similarityText;
    public String distanceText;
    public boolean skipped;
    public boolean selected;
    public boolean locked;
}
