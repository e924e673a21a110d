/*
 * Maps a stored number to a download mode: 1 is silent, 0 is notify.
 */
package com.syteno.stencil.component.update;

/**
 * How an update package is downloaded: silently on Wi-Fi, or with a notification.
 */
public enum DownloadMode {
    SILENT(1), NOTIFY(0);

    public final int type;

    DownloadMode(int type) {
        this.type = type;
    }

    /**
     * Returns null for an unknown number, so callers must check.
     */
    public static DownloadMode to(int type) {
        for (DownloadMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return null;
    }
}
