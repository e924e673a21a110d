/*
 * Firmware upgrade model that adds separate upgrade calls for a device and a gateway, plus a
 * setter for an IFirmwareUpgradeListener.
 */
package com.syteno.stencil.firmware.model;

import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

/**
 * 固件升级model
 */
public interface IFirmwareUpgradeModel extends IFirmwareUpgrade {

    void upgradeDevice();

    void upgradeGW();

    void setUpgradeDeviceUpdateAction(IFirmwareUpgradeListener deviceUpgradeUpdateAction);
}
