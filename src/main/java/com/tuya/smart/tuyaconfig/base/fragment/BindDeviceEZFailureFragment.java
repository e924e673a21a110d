/*
 * Retries EZ pairing by asking the config page to switch to page 5.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import com.syteno.stencil.event.EventSender;

/**
 * EZ pairing failed: try again goes back to the EZ config page.
 */
public class BindDeviceEZFailureFragment extends BindDeviceFailureFragment {
    @Override
    public void tryConfigDev() {
        EventSender.sendDevConfigChangePage(5);
    }
}
