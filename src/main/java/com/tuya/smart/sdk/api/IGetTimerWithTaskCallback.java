/*
 * Callback carrying the TimerTask that TuyaTimerManager parses from the cloud answer, or an error.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

/**
 * Answer of a read of a device task's timers.
 */
public interface IGetTimerWithTaskCallback {
    void onSuccess(TimerTask timerTask);

    void onError(String errorCode, String errorMessage);
}
