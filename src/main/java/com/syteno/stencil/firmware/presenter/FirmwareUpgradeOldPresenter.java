/*
 * Subclass that keeps every behaviour of FirmwareUpgradeNewPresenter, adding only a constructor
 * that passes the context and device id through.
 */
package com.syteno.stencil.firmware.presenter;

import android.content.Context;

/**
 * The firmware check of devices with an older bv version; the cloud answers them the same way.
 */
public class FirmwareUpgradeOldPresenter extends FirmwareUpgradeNewPresenter {
    public FirmwareUpgradeOldPresenter(Context context, String devId) {
        super(context, devId);
    }
}
