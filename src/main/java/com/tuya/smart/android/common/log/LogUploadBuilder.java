/*
 * Plain chained settings with no checks; each setter returns this, so LogUploadService builds the
 * whole set in one expression.
 */
package com.tuya.smart.android.common.log;

import android.content.Context;

/**
 * What a log upload sends and how: the file, the lines sent at once, whether only over Wi-Fi, how
 * many tries each part gets, and whether the lines go as an object.
 */
public class LogUploadBuilder {
    /**
     * Unset fields keep Java defaults: null context and path, zero counts, and false for both
     * flags.
     */
    private Context context;
    private String uploadFilePath;
    /**
     * LogUploadService sets 50 lines per chunk.
     */
    private int numLineUploadOnce;
    /**
     * Never set by LogUploadService, so it stays false for its uploads.
     */
    private boolean onlyWifiUpload;
    /**
     * LogUploadService sets 3 tries per part.
     */
    private int tryTimeUpload;
    /**
     * Never set by LogUploadService, so it stays false for its uploads.
     */
    private boolean uploadObject;

    public Context getContext() {
        return context;
    }

    public LogUploadBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public LogUploadBuilder setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
        return this;
    }

    public int getNumLineUploadOnce() {
        return numLineUploadOnce;
    }

    public LogUploadBuilder setNumLineUploadOnce(int numLineUploadOnce) {
        this.numLineUploadOnce = numLineUploadOnce;
        return this;
    }

    public boolean getOnlyWifiUpload() {
        return onlyWifiUpload;
    }

    public LogUploadBuilder setOnlyWifiUpload(boolean onlyWifiUpload) {
        this.onlyWifiUpload = onlyWifiUpload;
        return this;
    }

    public int getTryTimeUpload() {
        return tryTimeUpload;
    }

    public LogUploadBuilder setTryTimeUpload(int tryTimeUpload) {
        this.tryTimeUpload = tryTimeUpload;
        return this;
    }

    public boolean isUploadObject() {
        return uploadObject;
    }

    public LogUploadBuilder setUploadObject(boolean uploadObject) {
        this.uploadObject = uploadObject;
        return this;
    }
}
