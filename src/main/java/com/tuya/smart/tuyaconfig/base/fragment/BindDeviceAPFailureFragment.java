/*
 * Failure screen for the AP configuration flow. On attach, if the phone is currently on a device
 * AP Wi-Fi as judged by ApWifiHelper, that network is removed from the phone. A retry posts
 * page-change event 6 through EventSender.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.view.View;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.syteno.stencil.event.EventSender;

import unnamed.ApWifiHelper;

public class BindDeviceAPFailureFragment extends BindDeviceFailureFragment implements View.OnClickListener {
    private static final String TAG = "BindDeviceAPFailureFragment";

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
        EventSender.sendDevConfigChangePage(6);
    }
}
