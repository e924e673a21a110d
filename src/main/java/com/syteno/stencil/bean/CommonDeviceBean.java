package com.syteno.stencil.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device the cloud bound to the account by its id (a scanned or GPRS device).
 */
public class CommonDeviceBean extends DeviceBean {
}
