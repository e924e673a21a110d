/*
 * Maps the number stored for an update record to its stage, from INIT through INSTALLED.
 */
package com.syteno.stencil.component.update;

/**
 * Stage of the update record of the running app version, as stored in the database.
 */
public enum DownloadStatusEnum {
    INIT(0), DOWNLOADING(1), DOWNLOADED(2), INSTALLING(3), INSTALLED(4);

    public final int type;

    DownloadStatusEnum(int type) {
        this.type = type;
    }

    public static DownloadStatusEnum to(int type) {
        for (DownloadStatusEnum status : values()) {
            if (status.type == type) {
                return status;
            }
        }
        // An unknown stored number falls back to INIT, so the record is treated as not started.
        return INIT;
    }
}
