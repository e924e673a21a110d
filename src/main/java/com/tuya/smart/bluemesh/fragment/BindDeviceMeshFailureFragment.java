/*
 * Mesh binding failure page that reuses the generic failure fragment but overrides tryConfigDev,
 * so a retry just posts a device-config page-change event with page value 5.
 */
package com.tuya.smart.bluemesh.fragment;

import android.view.View;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFailureFragment;
import com.syteno.stencil.event.EventSender;

/**
 * 蓝牙mesh绑定失败页
 */
public class BindDeviceMeshFailureFragment extends BindDeviceFailureFragment implements View.OnClickListener {
    private static final String TAG = "BindDeviceMeshFailureFragment";

    @Override
    public void tryConfigDev() {
        EventSender.sendDevConfigChangePage(5);
    }
}
