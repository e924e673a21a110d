/*
 * Every callback names its device by devId, so one listener can tell devices apart; dps arrives as
 * an unparsed string.
 */
package com.tuya.smart.sdk.api;

/**
 * What a device reports to its listener: new data point values (as JSON), its removal, online
 * changes, network changes and changed device information.
 */
public interface IDevListener {
    void onDpUpdate(String devId, String dps);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
