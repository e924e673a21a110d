/*
 * Immutable event posted by TuyaUIDownloadManager when a panel download ends; the UIDownloaderBean
 * identifies the requester and the target, status gives the outcome, and error holds the message
 * on failure.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.global.model.TuyaUIDownloadManager;

/**
 * The end of a panel download: status 1 ready, 3 failed (with the error), for the download's
 * requester.
 */
public class PanelDownloadEventModel {
    private final int status;
    private final TuyaUIDownloadManager.UIDownloaderBean downloaderBean;
    /**
     * The manager passes null here for status 1.
     */
    private final String error;

    public PanelDownloadEventModel(int status, TuyaUIDownloadManager.UIDownloaderBean downloaderBean, String error) {
        this.status = status;
        this.downloaderBean = downloaderBean;
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public TuyaUIDownloadManager.UIDownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public String getError() {
        return error;
    }
}
