package com.syteno.stencil.config;

import android.content.Context;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Which third-party services may control a device: those the app is built to offer
 * (res/values/bools_panel.xml), for a device of the account.
 */
public class PanelAttributeConfig {

    public static boolean isSupportEcho(Context context, DeviceBean dev) {
        return dev != null && context.getResources().getBoolean(R.bool.panel_support_echo);
    }

    public static boolean isSupportGoogleHome(Context context, DeviceBean dev) {
        return dev != null && context.getResources().getBoolean(R.bool.panel_support_google_home);
    }

    public static boolean isSupportIFTTT(Context context, DeviceBean dev) {
        return dev != null && context.getResources().getBoolean(R.bool.panel_support_ifttt);
    }

    public static boolean isSupportTmallGenie(Context context, DeviceBean dev) {
        return dev != null && context.getResources().getBoolean(R.bool.panel_support_tmall_genie);
    }
}
