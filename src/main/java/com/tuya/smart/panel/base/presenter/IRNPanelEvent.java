/*
 * Each method pushes one kind of device event to the JS side. Changed data points arrive as a
 * string, online and network states as booleans, and scan results as a ScanEventModel.
 */
package com.tuya.smart.panel.base.presenter;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * The device events a React Native panel is sent.
 */
public interface IRNPanelEvent {
    void sendDpUpdate(String dps);

    void sendDeviceChanged();

    void sendDeviceState(boolean online);

    void sendLocalDeviceState(boolean online);

    void sendNetworkState(boolean isNetOk);

    void sendLinkageTimeUpdate();

    void sendScanResult(ScanEventModel scanEventModel);
}
