/*
 * Implementers supply one method, onEventMainThread, which receives each posted
 * SharedDeviceStatusBean.
 */
package com.tuya.smart.personal.base.event;

import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;

/**
 * Subscriber of SharedDeviceStatusBean on the app's event bus (TuyaSdk.getEventBus()).
 */
public interface SharedDeviceStatusEvent {
    void onEventMainThread(SharedDeviceStatusBean bean);
}
