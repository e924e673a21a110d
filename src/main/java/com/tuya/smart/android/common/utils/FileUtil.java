package com.tuya.smart.android.common.utils;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class FileUtil {

    /**
     * Deletes the file; a missing file or a failure is ignored.
     */
    public static boolean deleteFileSafely(File file) {
        try {
            return file != null && file.delete();
        } catch (SecurityException e) {
            return false;
        }
    }
}
