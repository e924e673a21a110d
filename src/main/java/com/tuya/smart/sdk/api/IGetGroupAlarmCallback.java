/*
 * Callback carrying a group's timers as AlarmTimerBean items in an ArrayList, or an error code and
 * message.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

/**
 * Answer of a read of a group's timers.
 */
public interface IGetGroupAlarmCallback {
    void onSuccess(ArrayList<AlarmTimerBean> timers);

    void onError(String errorCode, String errorMessage);
}
