package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Where the app keeps files it can fetch again (panels, images): the app's files directory, where
 * the panel caches (TYRCTFileUtil, WebViewUtils) keep theirs.
 */
public class StorageUtil {

    public static String getTuyaDeletableCacheDirectory() {
        return TuyaSdk.getApplication().getFilesDir().getAbsolutePath();
    }
}
