/*
 * IntentService runs onHandleIntent on its own worker thread, one intent at a time, and stops
 * itself when no intent is left.
 */
package com.tuya.smart.android.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.tuya.smart.android.common.log.LogUploadBuilder;

import unnamed.LogUploader;

/**
 * The SDK's log upload: hands the history log (the file L.logInLocal writes) to LogUploader, which
 * sends it to the cloud in chunks of lines, going on after the last chunk an earlier start sent.
 */
public class LogUploadService extends IntentService {
    public LogUploadService() {
        super("LogUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The path must match the one L.logInLocal appends to; Wi-Fi-only and object mode are left
        // false.
        new LogUploader(new LogUploadBuilder().setContext(this).setUploadFilePath(getExternalCacheDir() + "/1.abj")
                .setNumLineUploadOnce(50).setTryTimeUpload(3)).startUpload();
    }
}
