/*
 * Router provider for the BLE module: it maps the "ble" route to the device-config activity and
 * answers the action_ble_rssi action through BleLinkManager.
 */
package com.tuya.ble;

import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.smart.router.ActionBusiness;

import unnamed.ActionParams;
import unnamed.ActionProvider;
import unnamed.BleLinkManager;

public class BleProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("ble", BLEDeviceConfigActivity.class);
    }


    @Override
    public String getKey() {
        return "BleProvider";
    }

    @Override
    public void invokeActionWithResult(ActionParams actionParams, ActionBusiness.ActionResponseListener responseListener) {
        // Other action names get no call on responseListener here.
        if (actionParams.getActionName().equals("action_ble_rssi")) {
            BleLinkManager.getInstance().readRssi(actionParams,responseListener);
        }
    }

}
