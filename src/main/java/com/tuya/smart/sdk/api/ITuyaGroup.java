package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.model.IControlCallback;

/**
 * A handle on one group of devices.
 */
public interface ITuyaGroup {
    /** Sends the data points to every member device. */
    void publishDps(String dps, IControlCallback callback);

    void dismissGroup(IControlCallback callback);

    void onDestroy();
}
