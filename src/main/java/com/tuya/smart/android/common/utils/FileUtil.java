/*
 * Failures come back as false or null; deleteFile reports nothing.
 */
package com.tuya.smart.android.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the SDK.
 */
public class FileUtil {

    /**
     * Deletes the file; a missing file or a failure is ignored.
     */
    public static boolean deleteFileSafely(File file) {
        try {
            // A null file gives false; delete also fails on a folder that still holds entries.
            return file != null && file.delete();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    /** Writes the bytes to the file; false when that fails. */
    public static boolean writeFile(byte[] data, String path) {
        // Opened without append, so an existing file is cut to nothing and replaced.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(String path) {
        try {
            // Loads the whole file and decodes it as UTF-8.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file or an unreadable folder, so recursion stops there;
        // children go first because a folder must be empty to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        deleteFileSafely(file);
    }
}
