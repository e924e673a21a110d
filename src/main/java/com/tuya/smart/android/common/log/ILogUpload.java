/*
 * Callers begin with startUpload and may stop it midway with cancelUpload.
 */
package com.tuya.smart.android.common.log;

/**
 * Uploads a log file to the cloud.
 */
public interface ILogUpload {
    void startUpload();

    void cancelUpload();
}
