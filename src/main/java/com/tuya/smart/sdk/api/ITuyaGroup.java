/*
 * Handle on one device group: sending data points to its members, listening to them, renaming,
 * changing which devices it holds and dismissing it. Every change reports back through an
 * IControlCallback.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

/**
 * A handle on one group of devices.
 */
public interface ITuyaGroup {
    /** Sends the data points to every member device. */
    void publishDps(String dps, IControlCallback callback);

    /**
     * Same as the two-argument form, with the publish mode chosen by the caller.
     */
    void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback callback);

    /** The listener is told what the member devices report. */
    void registerGroupListener(IGroupListener listener);

    void updateGroupName(String name, IControlCallback callback);

    /** The devices the group may hold (of its product), those in it checked. */
    void getGroupDevList(IGetDevicesInGroupCallback callback);

    /** The group holds these devices from now on. */
    void updateGroupRelations(List<String> devIds, IControlCallback callback);

    /**
     * dismissGroup ends the group itself, while onDestroy only releases this handle.
     */
    void dismissGroup(IControlCallback callback);

    void onDestroy();
}
