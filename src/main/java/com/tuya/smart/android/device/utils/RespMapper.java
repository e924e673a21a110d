/*
 * Maps cloud responses to app beans.
 */
package com.tuya.smart.android.device.utils;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Turns the cloud's answers into the app's beans.
 */
public class RespMapper {
    /** The answer already holds the DeviceBean's fields. */
    public static DeviceBean gwToDeviceBean(GwDevResp resp) {
        // GwDevResp is itself a DeviceBean, so the same object is returned and no fields are
        // copied; changing one changes the other.
        return resp;
    }
}
