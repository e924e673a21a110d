/*
 * Failure screen for the QC configuration flow. Like the AP variant, it removes the current
 * network on attach when that network is an AP Wi-Fi, but a retry posts page-change event 15
 * through EventSender.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.view.View;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.syteno.stencil.event.EventSender;

import unnamed.ApWifiHelper;

public class BindDeviceQCFailureFragment extends BindDeviceFailureFragment implements View.OnClickListener {
    private static final String TAG = "BindDeviceQCFailureFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String currentSSID = WiFiUtil.getCurrentSSID(context);
        if (ApWifiHelper.isApWifi(context)) {
            WiFiUtil.removeNetwork(context, currentSSID);
        }
    }

    @Override
    public void tryConfigDev() {
        EventSender.sendDevConfigChangePage(15);
    }
}
