package com.syteno.stencil.provider;

/**
 * Names of the app's cached device data.
 */
public class TuyaGWDetailContentProvider {
    /** Folder, under the deletable cache, of the device type catalogue. */
    public static final String CACHE_DT_PATH = "device_type";
}
