/*
 * Unlike IDevListener, these callbacks carry no device id, only the reported values and states.
 */
package com.tuya.smart.sdk.api;

/**
 * What a group's devices report to the group's listener.
 */
public interface IGroupListener {
    void onDpUpdate(String dps);

    void onStatusChanged(boolean online);

    void onNetworkStatusChanged(boolean status);
}
