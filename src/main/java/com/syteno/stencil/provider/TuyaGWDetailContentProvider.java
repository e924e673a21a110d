package com.syteno.stencil.provider;

/**
 * Paths of the app's cached files.
 */
public class TuyaGWDetailContentProvider {
    /** Folder of the user's picture under the deletable cache directory. */
    public static final String CACHE_HEADPIC_PATH = "/headpic";
}
