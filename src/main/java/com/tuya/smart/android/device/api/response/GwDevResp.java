package com.tuya.smart.android.device.api.response;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device as the cloud's device lists answer it: the DeviceBean's fields.
 */
public class GwDevResp extends DeviceBean {
}
