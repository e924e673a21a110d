/*
 * onStep's data is typed Object because what it holds depends on the step, so a listener must
 * check step before casting data.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Pairing progress: steps "device_find" (the module's id) and "device_bind_success" (its
 * DeviceBean), each device that joined, and the error that ends pairing.
 */
public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);
}
