/*
 * Facade that picks the real upgrade presenter at construction and forwards autoCheck,
 * upgradeCheck and onDestroy to it. The device bean read from TuyaSmartDevice supplies the ability
 * and bv used to choose the device operator and its presenter.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The firmware check of a device, through the upgrade presenter its device operator gives (BLE
 * devices with the uuid they are linked by).
 */
public class FirmwareUpgradePresenter extends BasePresenter implements IFirmwareUpgrade {
    private final IFirmwareUpgrade upgrade;

    public FirmwareUpgradePresenter(Context context, String devId) {
        // Passes a null uuid, for devices not linked by one.
        this(context, devId, null);
    }

    public FirmwareUpgradePresenter(Context context, String devId, String uuid) {
        DeviceBean bean = TuyaSmartDevice.getInstance().getDev(devId);
        // An unknown device id yields ability -1 and bv null rather than failing here.
        int ability = bean == null ? -1 : bean.getAbility();
        String bv = bean == null ? null : bean.getBv();
        upgrade = StencilApp.context.getDeviceOperator(devId, ability, uuid).getFirmwareUpgradePresenter(context, bv);
    }

    @Override
    public void autoCheck() {
        upgrade.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        upgrade.upgradeCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgrade.onDestroy();
    }
}
