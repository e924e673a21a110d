/*
 * Defines the contract for a one-file downloader: a caller sets a listener, starts download, and
 * may call cancelDownload. Subclasses report through mListener.
 */
package com.syteno.stencil.component.download;

/**
 * Downloads one file to a path and reports progress, failure or the finished file.
 */
public abstract class Downloader {

    public interface OnDownloaderListener {
        /**
         * Progress in whole percent; OkHttpDownloader sends each value only when it changes.
         */
        void onDownloadProgress(int process);

        void onDownloadError(int errorCode, String msg);

        void onDownloadFinish(String path);
    }

    /**
     * Protected so subclasses can call it; it may be null, and callers check before use.
     */
    protected OnDownloaderListener mListener;

    public void setListener(OnDownloaderListener listener) {
        mListener = listener;
    }

    /**
     * Starts downloading url into the file path; size is the expected length in bytes, 0 or less
     * when unknown.
     */
    public abstract void download(String url, String path, long size);

    public abstract void cancelDownload();
}
