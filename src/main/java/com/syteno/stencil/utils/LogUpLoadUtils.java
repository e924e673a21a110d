/*
 * Singleton that starts the SDK's LogUploadService from the context kept at first creation. The
 * constructor registers the instance on the SDK event bus and onDestroy unregisters it; the
 * background event handler does nothing.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.service.LogUploadService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.BackgroundEvent;
import com.syteno.stencil.event.type.BackgroundModel;

public class LogUpLoadUtils implements BackgroundEvent {

    private Context mContext;
    private static LogUpLoadUtils mInstance;
    public static String TAG = "LogUpLoadUtils";

    private LogUpLoadUtils(Context context){
        mContext = context;
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Not synchronized; the first caller's context is kept and contexts passed on later calls are
     * ignored.
     */
    public static LogUpLoadUtils getInstance(Context context){
        if(mInstance == null){
            mInstance = new LogUpLoadUtils(context);
        }

        return mInstance;
    }

    @Override
    public void onEventMainThread(BackgroundModel event) {
    }

    /**
     * 开始服务
     */
    public void startUploadLogService(){
        L.d(TAG, "startUploadLogService");
        Intent intent = new Intent(mContext, LogUploadService.class);
        // A failed startService is caught and only printed, so callers get no sign that the upload
        // did not start.
        try {
            mContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getInstance keeps returning this same instance afterwards, even though it is no longer
     * registered on the event bus.
     */
    public void onDestroy(){
        TuyaSdk.getEventBus().unregister(this);
    }

}
