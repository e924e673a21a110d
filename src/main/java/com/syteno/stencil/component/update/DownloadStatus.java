/*
 * Plain holder with public fields and no behaviour; most columns are kept as strings, while
 * status, reason and uri keep their own types.
 */
package com.syteno.stencil.component.update;

import android.net.Uri;

/**
 * One row of the system DownloadManager, as InstallPackageDownloader reads it.
 */
public class DownloadStatus {
    public String bytesSoFar;
    public String description;
    public String id;
    public String lastModifiedTimestamp;
    public String localUri;
    public String localFilename;
    public String mediaproviderUri;
    public String mediaType;
    /**
     * DownloadManager's reason and status codes, kept as ints for comparison with its constants.
     */
    public int reason;
    public int status;
    public String title;
    public String totalSize;
    public Uri uri;
}
