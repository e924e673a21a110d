/*
 * Builds paths under filesDir/tyrct/ for React Native panels (ui/), language packs (i18n/) and the
 * icon font (fonts/), and checks or clears what is stored there. hasFiles and deleteDir are shared
 * with WebViewUtils and with checkTheUi, which applies them to either the RN or the H5 folder.
 */
package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * Where the React Native panels, their language packs and the icon font are kept, under the
 * app's files directory.
 */
public class TYRCTFileUtil {
    private static final String FONT_FILE = "iconfont.ttf";

    private static String root() {
        return TuyaSdk.getApplication().getFilesDir().getAbsolutePath() + "/tyrct/";
    }

    public static String RNUIStoragePath() {
        return root() + "ui/";
    }

    public static String RNUIStoragePath(String sub) {
        return RNUIStoragePath() + sub;
    }

    /**
     * A panel is there when its folder holds the unpacked files.
     */
    public static boolean isRNUIExists(String ui) {
        return hasFiles(new File(RNUIStoragePath() + ui));
    }

    /**
     * Drops the folder of a panel that holds no files (an unpack that did not finish), so it is
     * downloaded again.
     */
    public static void checkTheUi(String ui, boolean isRN) {
        File dir = new File((isRN ? RNUIStoragePath() : WebViewUtils.h5UIStoragePath()) + ui);
        // A missing folder has nothing to delete. A folder with any entry, even an empty
        // subfolder, counts as holding files and is kept.
        if (dir.exists() && !hasFiles(dir)) {
            deleteDir(dir);
        }
    }

    public static String i18nPath(String productId, long version) {
        // Product "p1" at version 3 gives ".../tyrct/i18n/p1_3.json", one file per product and
        // version.
        return root() + "i18n/" + productId + "_" + version + ".json";
    }

    public static boolean isI18nExists(String productId, long version) {
        return new File(i18nPath(productId, version)).isFile();
    }

    /**
     * The file the icon font is downloaded to.
     */
    public static String getFontsPath() {
        return root() + "fonts/" + FONT_FILE;
    }

    public static String getFontsFileName() {
        // Returns the whole path from getFontsPath, not only the file name.
        return getFontsPath();
    }

    public static void deleteFontsFile() {
        new File(getFontsFileName()).delete();
    }

    static boolean hasFiles(File dir) {
        // list is null when the path is missing or not a folder, so both count as empty.
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children are deleted first because File.delete fails on a folder that is not empty;
            // failed deletes are ignored.
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
