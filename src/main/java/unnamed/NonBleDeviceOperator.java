/*
 * Device operator for devices not reached over BLE. Online state comes from the SDK's cached
 * device bean, device access is a plain TuyaDevice, and the firmware upgrade presenter is chosen
 * by firmware version.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.AbsDeviceOperator;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeNewPresenter;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeOldPresenter;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;

public class NonBleDeviceOperator extends AbsDeviceOperator {

    public NonBleDeviceOperator(String devId, Bundle bundle) {
        super(devId, bundle);
    }

    @Override
    public boolean isOnline() {
        DeviceBean localDevice = TuyaUser.getDeviceInstance().getDev(mDevId);
        // A device the SDK does not know counts as offline.
        return localDevice != null ? localDevice.getIsOnline() : false;
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return new TuyaDevice(mDevId);
    }

    @Override
    public IFirmwareUpgrade getFirmwareUpgradePresenter(Context context, String bvVersion) {
        // Versions that pass the check against 3.0 get the new upgrade presenter; all others get
        // the old one.
        if(TuyaUtil.checkBvVersion(bvVersion, 3.0F)) {
            return new FirmwareUpgradeNewPresenter(context, mDevId);
        } else {
            return new FirmwareUpgradeOldPresenter(context, mDevId);
        }
    }

}
