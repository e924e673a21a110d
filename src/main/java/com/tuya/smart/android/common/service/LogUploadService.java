package com.tuya.smart.android.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * The SDK's log upload: sends the log lines kept in this process to the cloud.
 */
public class LogUploadService extends IntentService {
    private static final String TAG = "LogUploadService";

    public LogUploadService() {
        super("LogUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String log = L.localLog();
        if (TextUtils.isEmpty(log)) {
            return;
        }
        new CommonBusiness().updateLog(log, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                L.e(TAG, "log upload failed: " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                L.d(TAG, "log uploaded");
            }
        });
    }
}
