package com.syteno.stencil.provider;

/**
 * Names of the app's cached files.
 */
public class TuyaGWDetailContentProvider {
    /** Folder of the user's picture under the deletable cache directory. */
    public static final String CACHE_HEADPIC_PATH = "/headpic";
    /** Folder, under the deletable cache, of the device type catalogue. */
    public static final String CACHE_DT_PATH = "device_type";
}
