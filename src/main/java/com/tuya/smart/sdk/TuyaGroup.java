/*
 * Forwards group calls to TuyaSmartDevice with the group id. For a group listener, it registers
 * one device listener on every member found in the cached group bean and passes member reports on
 * without the device id. The ids it registered are recorded so onDestroy can take exactly those
 * off. registerGroupListener calls onDestroy first, so only the latest group listener is active.
 */
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.IGetDevsFromGroupByPidCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's group entry: newGroupInstance gives the handle on one group of the account. Its
 * listener hears the member devices; onDestroy lets them go.
 */
public class TuyaGroup implements ITuyaGroup {
    /**
     * The id of the group, or -1 on the instance from getGroupInstance.
     */
    private final long groupId;
    /**
     * The members that memberListener was registered on; onDestroy works from this list.
     */
    private final List<String> listenedDevIds = new ArrayList<>();
    /**
     * One listener object shared by all members, so this single instance is what gets unregistered
     * from each.
     */
    private IDevListener memberListener;

    private TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    /** The entry that makes new groups. */
    public static TuyaGroup getGroupInstance() {
        // Returns a new instance on every call.
        return new TuyaGroup(-1);
    }

    /** The account's devices of the product, which a new group may hold. */
    public void getGroupDevList(String productId, final IGetDevsFromGroupByPidCallback callback) {
        // Passes -1 in the group id's place; success and error go straight to the caller's
        // callback.
        TuyaSmartDevice.getInstance().getGroupDevList(productId, -1, new IGetDevicesInGroupCallback() {
            @Override
            public void onSuccess(List<GroupDeviceBean> devices) {
                callback.onSuccess(devices);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public void createNewGroup(String productId, String name, List<String> devIds, ICreateGroupCallback callback) {
        TuyaSmartDevice.getInstance().createGroup(productId, name, devIds, callback);
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        TuyaSmartDevice.getInstance().publishGroupDps(groupId, dps, callback);
    }

    /** The members are reached through the cloud, whatever the mode. */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void registerGroupListener(final IGroupListener listener) {
        // Removes any earlier listener's registrations, so members do not report twice.
        onDestroy();
        GroupBean group = TuyaSmartDevice.getInstance().getGroupBean(groupId);
        // With no cached group or no member list, nothing is registered and the listener never
        // hears anything.
        if (group == null || group.getDevIds() == null) {
            return;
        }
        memberListener = new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dps) {
                // The member's id is dropped, so the group listener cannot tell which member
                // reported.
                listener.onDpUpdate(dps);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                listener.onStatusChanged(online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                listener.onNetworkStatusChanged(status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        };
        // Members are taken from the cached bean at this moment; devices added to the group later
        // are not heard until the listener is registered again.
        for (String devId : group.getDevIds()) {
            TuyaSmartDevice.getInstance().registerDevListener(devId, memberListener);
            listenedDevIds.add(devId);
        }
    }

    @Override
    public void updateGroupName(String name, IControlCallback callback) {
        TuyaSmartDevice.getInstance().updateGroupName(groupId, name, callback);
    }

    @Override
    public void getGroupDevList(IGetDevicesInGroupCallback callback) {
        // Passes a null product id with this group's id, unlike the product listing above, which
        // passes -1 as the id.
        TuyaSmartDevice.getInstance().getGroupDevList(null, groupId, callback);
    }

    @Override
    public void updateGroupRelations(List<String> devIds, IControlCallback callback) {
        TuyaSmartDevice.getInstance().updateGroupRelations(groupId, devIds, callback);
    }

    @Override
    public void dismissGroup(IControlCallback callback) {
        TuyaSmartDevice.getInstance().dismissGroup(groupId, callback);
    }

    @Override
    public void onDestroy() {
        // With no earlier registration the list is empty and nothing is unregistered.
        for (String devId : listenedDevIds) {
            TuyaSmartDevice.getInstance().unRegisterDevListener(devId, memberListener);
        }
        // memberListener stays set but is registered nowhere after this.
        listenedDevIds.clear();
    }
}
