/*
 * Device operator for BLE-linked devices that keeps the device's BLE address and sends online
 * checks, device access and firmware upgrades through BLE classes. The address comes from the
 * bundle extra key_ble_address, or else from the UUID of the device's current link presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.syteno.stencil.app.AbsDeviceOperator;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public class BleDeviceOperator extends AbsDeviceOperator{
    private String bleAddress;
    public BleDeviceOperator(String devId, Bundle bundle) {
        super(devId, bundle);
        // A missing key yields the empty default, which triggers the fallback. If no link
        // presenter exists, the address stays empty and only an error is logged.
        bleAddress = bundle.getString("key_ble_address", "");
        if(TextUtils.isEmpty(bleAddress)){
            BLELinkPresenter ble = BLEPresenter.getInstance().getLinkPresenter(mDevId);
            if(ble != null){
                bleAddress = ble.getUuid();
            } else{
                Log.e("huohuo", "ble address get fail!");
            }
        }
    }

    @Override
    public boolean isOnline() {
        BLELinkPresenter bleLinkPresenter = BLEPresenter.getInstance().getLinkPresenter(mDevId);
        // The device counts as online only when a link presenter exists and its configuration
        // succeeded.
        return bleLinkPresenter != null ? bleLinkPresenter.isConfigSuccess() : false;
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        // Each call builds a new device object bound to the application context and the address
        // resolved in the constructor.
        return new BleTuyaDevice(StencilApp.context, mDevId, bleAddress);
    }

    @Override
    public IFirmwareUpgrade getFirmwareUpgradePresenter(Context context, String bvVersion) {
        return new BleFirmwareUpgradePresenter(context, mDevId, bleAddress);
    }

}
