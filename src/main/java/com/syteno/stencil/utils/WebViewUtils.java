/*
 * Builds paths under filesDir/h5/ for web panels. It reports a panel as present by the same
 * non-empty-folder rule that TYRCTFileUtil.hasFiles applies to RN panels.
 */
package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * Where the web (H5) panels are kept, under the app's files directory.
 */
public class WebViewUtils {

    public static String h5UIStoragePath() {
        return TuyaSdk.getApplication().getFilesDir().getAbsolutePath() + "/h5/";
    }

    public static String h5UIStoragePath(String sub) {
        return h5UIStoragePath() + sub;
    }

    public static boolean isH5UIExists(String ui) {
        return TYRCTFileUtil.hasFiles(new File(h5UIStoragePath() + ui));
    }
}
