/*
 * Gives the app's files and cache directory paths and measures disk use. getStorageSizeForM adds
 * up the recursive size of every listed path and formats the total in megabytes.
 */
package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Where the app keeps files it can fetch again (panels, images): the app's files directory, where
 * the panel caches (TYRCTFileUtil, WebViewUtils) keep theirs.
 */
public class StorageUtil {

    public static String getTuyaDeletableCacheDirectory() {
        return TuyaSdk.getApplication().getFilesDir().getAbsolutePath();
    }

    /** Where the downloaded panels, web panels and language packs are kept (rn, h5, i18n). */
    public static String getTuyaCacheDirectory() {
        return TuyaSdk.getApplication().getCacheDir().getAbsolutePath();
    }

    /** The size of the folders' files together, in megabytes with one decimal ("1.5M"). */
    public static String getStorageSizeForM(List<String> dirs) {
        long bytes = 0;
        for (String dir : dirs) {
            bytes += sizeOf(new File(dir));
        }
        // 1572864 bytes gives 1572864 / 1024 / 1024 = 1.5, printed "1.5M". Locale.US keeps the
        // decimal point a dot; an empty list prints "0.0M".
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, a missing path or an unreadable folder, so a file
        // counts its length and the others count 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
