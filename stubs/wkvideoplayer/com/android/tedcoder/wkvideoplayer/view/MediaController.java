// Stand-in for the wkvideoplayer library's controller (not served by any registry): only the page
// types the app switches between.
package com.android.tedcoder.wkvideoplayer.view;

/**
 * The player's page types: in the page (SHRINK) or full screen (EXPAND).
 */
public class MediaController {
    public enum PageType {
        SHRINK, EXPAND
    }
}
