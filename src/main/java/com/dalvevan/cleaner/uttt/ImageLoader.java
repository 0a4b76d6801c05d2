/*
 * Loads icons into ImageViews, either from an APK file on disk or from an installed package, using
 * a shared in-memory LruCache keyed by that path or package name. A cache hit shows the stored
 * bitmap. A miss loads the icon through PackageManager and shows it at once, and for a
 * BitmapDrawable it starts a thread that stores a square scaled copy, so later calls with the same
 * key hit the cache. An empty key or any failure shows the placeholder resource.
 */
package com.dalvevan.cleaner.uttt;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.dalvevan.cleaner.MAPP;

public class ImageLoader {
    private static int cacheSize = ((int) Runtime.getRuntime().maxMemory());
    private static ImageLoader instance = new ImageLoader();
    /**
     * The maximum size is one eighth of maxMemory in BitmapCache's unit, e.g. 268435456 gives
     * 33554432; it is static so the scale tasks write to it directly.
     */
    static LruCache<String, Bitmap> memoryCache = new BitmapCache(cacheSize / 8);

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Keeps an existing entry instead of replacing it; LruCache rejects a null key with a
     * NullPointerException.
     */
    public void putBitmap(String path, Bitmap bitmap) {
        if (getBitmap(path) == null && memoryCache != null) {
            memoryCache.put(path, bitmap);
        }
    }

    public void removeBitmap(String path) {
        if (getBitmap(path) != null && memoryCache != null) {
            memoryCache.remove(path);
        }
    }

    public Bitmap getBitmap(String path) {
        return memoryCache.get(path);
    }

    public void loadApkIcon(String sourcePath, int iconSize, int placeHolderResId, ImageView imageView) {
        if (imageView != null) {
            if (TextUtils.isEmpty(sourcePath)) {
                imageView.setImageResource(placeHolderResId);
                return;
            }
            // A hit shows the stored scaled copy, while a miss shows the full-size drawable.
            Bitmap bitmap = memoryCache.get(sourcePath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                try {
                    PackageManager pm = MAPP.a().getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(sourcePath, 1);
                    if (info != null) {
                        ApplicationInfo ai = info.applicationInfo;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            // The package is not installed, so both paths are pointed at the
                            // archive to let loadIcon read the icon from that file.
                            ai.sourceDir = sourcePath;
                            ai.publicSourceDir = sourcePath;
                        }
                        Drawable drawable = ai.loadIcon(pm);
                        if (drawable == null) {
                            imageView.setImageResource(placeHolderResId);
                            return;
                        }
                        imageView.setImageDrawable(drawable);
                        if (drawable instanceof BitmapDrawable) {
                            // Only a BitmapDrawable gets cached because the task casts to it;
                            // other drawables are loaded again on each call.
                            new Thread(new ScaleBitmapCacheTask(this, drawable, sourcePath, iconSize)).start();
                        }
                        return;
                    }
                    imageView.setImageResource(placeHolderResId);
                } catch (Exception e) {
                    imageView.setImageResource(placeHolderResId);
                }
            }
        }
    }

    public void loadAppIcon(String packageName, int iconSize, int placeHolderResId, ImageView imageView) {
        if (imageView != null) {
            if (TextUtils.isEmpty(packageName)) {
                imageView.setImageResource(placeHolderResId);
                return;
            }
            Bitmap bitmap = memoryCache.get(packageName);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                try {
                    PackageManager pm = MAPP.a().getPackageManager();
                    // getApplicationInfo throws for a package that is not installed, and the catch
                    // turns that into the placeholder.
                    Drawable drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
                    if (drawable == null) {
                        imageView.setImageResource(placeHolderResId);
                        return;
                    }
                    imageView.setImageDrawable(drawable);
                    if (drawable instanceof BitmapDrawable) {
                        new Thread(new ScaleIconCacheTask(this, drawable, packageName, iconSize)).start();
                    }
                } catch (Exception e) {
                    imageView.setImageResource(placeHolderResId);
                }
            }
        }
    }
}
