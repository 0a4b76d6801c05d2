package com.dalvevan.cleaner.fctn.adv.utl;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import java.io.File;

public class StorageHelper {

    public static boolean isUnavailable() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // removable storage is granted through the document tree intent from Lollipop on
    public static boolean isIntentCleanSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean canDelete(Context context, File file) {
        File parent = file.isDirectory() ? file : file.getParentFile();
        return parent != null && parent.canWrite();
    }

    /**
     * Keeps the write access to the folder picked with the document tree intent.
     */
    public static void saveTreeUri(Context context, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && data.getData() != null) {
            context.getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Deletes the file directly, else through a granted folder of a removable card. A file that is
     * already gone counts as deleted.
     */
    public static boolean delete(Context context, File file) {
        if (file.delete() || !file.exists()) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // a tree id is "<volume>:<folder>", the folder standing under /storage/<volume>
            String[] id = DocumentsContract.getTreeDocumentId(permission.getUri()).split(":", 2);
            String base = "/storage/" + id[0] + (id.length > 1 && !id[1].isEmpty() ? "/" + id[1] : "");
            if (!file.getAbsolutePath().startsWith(base + "/")) {
                continue;
            }
            DocumentFile document = DocumentFile.fromTreeUri(context, permission.getUri());
            for (String name : file.getAbsolutePath().substring(base.length() + 1).split("/")) {
                document = document == null ? null : document.findFile(name);
            }
            return document != null && document.delete();
        }
        return false;
    }
}
