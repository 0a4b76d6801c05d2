/*
 * Decides whether two photos are near-duplicates. similarity rejects a pair on the skip flag, the
 * ProcessCache switch, the time gap or the distance. It then computes a bit-string hash for each
 * DuplicateItem, caches it on the item, and compares the two hashes position by position. hash
 * marks each grayscale pixel 1 or 0 against the mean of its block.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.dalvevan.cleaner.fctn.adv.utl.BitmapUtils;
import com.dalvevan.cleaner.fctn.adv.utl.FileBitmapLoader;
import com.dalvevan.cleaner.fctn.adv.utl.ProcessCache;

import app.util.log.Logger;

import java.io.File;

public class PhotoHasher {

    /**
     * Prefers the small EXIF thumbnail and decodes the whole file only when there is none; any
     * exception is logged and gives null, which hash passes on as a null hash.
     */
    private static Bitmap loadThumbnail(String path, ExifInterface ei) {
        try {
            byte[] imageThumbnail = ei.getThumbnail();
            return imageThumbnail != null
                    ? BitmapFactory.decodeByteArray(imageThumbnail, 0, imageThumbnail.length)
                    : FileBitmapLoader.load(new File(path));
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public static long absDifference(long first, long second) {
        return Math.abs(first - second);
    }

    /**
     * Haversine distance in meters, also written to second.distanceText; gives -1 if either
     * longitude is null or a coordinate fails to parse. Example: one degree of latitude apart
     * gives about 111195 m.
     */
    private static double distanceMeters(DuplicateItem first, DuplicateItem second) {
        Logger.debug("DOUBLE", first.latitude + "   " + second.longitude);
        if (first.longitude == null || second.longitude == null) {
            return -1.0d;
        }
        double d = -1.0d;
        try {
            double halfLat = Math.toRadians(Double.parseDouble(second.latitude) - Double.parseDouble(first.latitude)) / 2.0d;
            double halfLon = Math.toRadians(Double.parseDouble(second.longitude) - Double.parseDouble(first.longitude)) / 2.0d;
            double sin = Math.sin(halfLat) * Math.sin(halfLat) + Math.cos(Math.toRadians(Double.parseDouble(first.latitude))) * Math.cos(Math.toRadians(Double.parseDouble(second.latitude))) * Math.sin(halfLon) * Math.sin(halfLon);
            // 半正矢公式，地球半径以米计
            d = (float) (Math.atan2(Math.sqrt(sin), Math.sqrt(1.0d - sin)) * 2.0d * 6.371E06d);
            second.distanceText = "" + d;
        } catch (Exception e) {
            Logger.error(e);
        }
        return d;
    }

    /**
     * Every early exit returns 0.7, while a pair that reaches the end scores at least 0.9, because
     * at most a tenth of the positions may differ.
     */
    public static float similarity(DuplicateItem first, DuplicateItem second, int maxDistance, int maxSeconds) {
        int maxMillis = maxSeconds * 1000;
        if (second.skipped || !ProcessCache.enabled) {
            return 0.7f;
        }
        if (ProcessCache.timeWindow > 0 && absDifference(first.timestamp.longValue(), second.timestamp.longValue()) > maxMillis) {
            return 0.7f;
        }
        // A -1 from distanceMeters passes this test for any non-negative maxDistance.
        if (ProcessCache.distanceWindow > 0 && !first.latitude.equalsIgnoreCase("null") && !second.latitude.equalsIgnoreCase("null")) {
            double distanceMeters = distanceMeters(first, second);
            if (distanceMeters <= ((double) maxDistance)) {
            } else {
                second.similarityText = "0.7";
                return 0.7f;
            }
        }
        // Cached on the item, so each photo is decoded once across comparisons; if the first hash
        // fails, the second photo is never decoded.
        if (first.hash == null) {
            first.hash = hash(first.path, first.exif);
        }
        if (first.hash == null) {
            return 0.7f;
        }
        if (second.hash == null) {
            second.hash = hash(second.path, second.exif);
        }
        if (second.hash == null) {
            return 0.7f;
        }
        float mismatches = 0.0f;
        // For a 1000-character hash this is just over 100, truncated to 100: a 101st mismatch
        // returns 0.7, and exactly 100 mismatches score 0.9.
        int maxMismatches = (int) (((float) first.hash.length()) * 0.100000024f);
        for (int i = 0; i < first.hash.length(); i++) {
            try {
                if (first.hash.charAt(i) == second.hash.charAt(i)) {
                    continue;
                } else {
                    mismatches += 1.0f;
                    if (mismatches > ((float) maxMismatches)) {
                        return 0.7f;
                    }
                }
            } catch (Exception e) {
                // A second hash shorter than the first makes charAt throw, which counts as a
                // non-match.
                return 0.7f;
            }
        }
        return (((float) first.hash.length()) - mismatches) / ((float) first.hash.length());
    }

    // 将图像分成 6x6 块，按每个像素的灰度是否高于所在块的均值生成 0/1 串
    public static String hash(String path, ExifInterface exifInterface) {
        Bitmap bitmap = loadThumbnail(path, exifInterface);
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = BitmapUtils.scale(bitmap, 7, false, ProcessCache.targetSize);
        // ProcessCache.enabled is checked here, after the load and scale, and again after the
        // pixel pass, so clearing it stops hashing with null.
        if (!ProcessCache.enabled) {
            return null;
        }
        Bitmap grayScale = BitmapUtils.toGrayscale(scaled);
        int width = grayScale.getWidth();
        int height = grayScale.getHeight();
        StringBuilder sb = new StringBuilder();
        // Integer division drops the remainder: a width of 44 gives blocks 7 wide, and columns 42
        // and 43 never enter the hash. Below 6 pixels on a side a block is empty and the mean
        // division throws.
        int blockHeight = height / 6;
        int blockWidth = width / 6;
        int[] blockAverages = new int[blockHeight * blockWidth];
        int blockIndex = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                int[] pixels = new int[width * height];
                grayScale.getPixels(pixels, 0, width, 0, 0, width, height);
                int sum = 0;
                int count = 0;
                for (int y = blockHeight * row; y <= ((row + 1) * blockHeight) - 1; y++) {
                    for (int x = blockWidth * col; x <= (blockWidth * (col + 1)) - 1; x++) {
                        count++;
                        int pixel = pixels[(y * width) + x];
                        int gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                        sum += gray;
                        sb.append(gray + ",");
                    }
                }
                blockAverages[blockIndex] = sum / count;
                blockIndex++;
            }
        }
        if (!ProcessCache.enabled) {
            return null;
        }
        // The second pass visits blocks and pixels in the same order the first pass wrote them,
        // which keeps valueIndex aligned with the split gray values.
        String[] split = sb.toString().split(",");
        StringBuffer stringBuffer = new StringBuffer();
        int averageIndex = 0;
        int valueIndex = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                int average = blockAverages[averageIndex];
                for (int y = blockHeight * row; y <= ((row + 1) * blockHeight) - 1; y++) {
                    for (int x = blockWidth * col; x <= (blockWidth * (col + 1)) - 1; x++) {
                        // A block of grays 10, 20, 30, 40 has mean 25 and becomes 0011; the result
                        // has 36 × blockWidth × blockHeight characters.
                        if (Integer.valueOf(split[valueIndex]).intValue() > average) {
                            stringBuffer.append("1");
                        } else {
                            stringBuffer.append("0");
                        }
                        valueIndex++;
                    }
                }
                averageIndex++;
            }
        }
        return stringBuffer.toString();
    }

}
