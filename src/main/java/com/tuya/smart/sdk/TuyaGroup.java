package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;

/**
 * The SDK's group entry: newGroupInstance gives the handle on one group of the account.
 */
public class TuyaGroup implements ITuyaGroup {
    private final long groupId;

    private TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        TuyaSmartDevice.getInstance().publishGroupDps(groupId, dps, callback);
    }

    @Override
    public void dismissGroup(IControlCallback callback) {
        TuyaSmartDevice.getInstance().dismissGroup(groupId, callback);
    }

    /** The handle holds no listener, so nothing is left to release. */
    @Override
    public void onDestroy() {
    }
}
