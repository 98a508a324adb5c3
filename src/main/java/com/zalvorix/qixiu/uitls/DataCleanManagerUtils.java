/*
 * Adds up the sizes of the app's internal and external cache folders into a short text such as
 * "1.5MB", and empties both folders on request. The size and clearing methods walk the same two
 * directories recursively.
 */
package com.zalvorix.qixiu.uitls;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's internal and external cache folders.
 */
public class DataCleanManagerUtils {

    public String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir() may return null when external storage is unavailable;
        // getFolderSize counts null as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    // Deletes the folder's contents, keeping the folder itself.
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A folder's contents are removed first because File.delete() only removes
                    // empty folders.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Example: 512 bytes is 0.5 KB and gives "0K", 1,536 bytes gives "1.5KB", and 5,242,880
        // bytes gives "5.0MB".
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Locale.US keeps the decimal separator a dot whatever the device language.
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", gb);
    }
}
