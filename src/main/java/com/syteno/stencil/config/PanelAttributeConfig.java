/*
 * Static checks that each combine a non-null device with a boolean app resource; isSupportIFTTT
 * instead hands the whole decision to EchoGuidePresenter.
 */
package com.syteno.stencil.config;

import android.content.Context;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.EchoGuidePresenter;

/**
 * Which third-party services may control a device: those the app offers (res/values/bools_personal.xml,
 * IFTTT also only for a device with the attribute bit 0x200; Tmall Genie in res/values/bools_panel.xml),
 * for a device of the account.
 */
public class PanelAttributeConfig {

    public static boolean isSupportEcho(Context context, DeviceBean dev) {
        // A null device gives false without reading the resource; R.bool.is_echo_support is the
        // same flag TuyaAppConfig reads.
        return dev != null && context.getResources().getBoolean(R.bool.is_echo_support);
    }

    public static boolean isSupportGoogleHome(Context context, DeviceBean dev) {
        return dev != null && context.getResources().getBoolean(R.bool.is_google_home_support);
    }

    public static boolean isSupportIFTTT(Context context, DeviceBean dev) {
        // There is no null test here; dev is passed on unchanged.
        return EchoGuidePresenter.isIftttSupported(context, dev);
    }

    public static boolean isSupportTmallGenie(Context context, DeviceBean dev) {
        return dev != null && context.getResources().getBoolean(R.bool.panel_support_tmall_genie);
    }
}
