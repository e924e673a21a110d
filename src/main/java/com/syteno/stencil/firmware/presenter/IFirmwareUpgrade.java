/*
 * Declares the two update-check entry points that firmware upgrade presenters implement.
 */
package com.syteno.stencil.firmware.presenter;

import com.tuya.smart.android.mvp.model.IModel;

public interface IFirmwareUpgrade extends IModel {
    void autoCheck();
    void upgradeCheck();
}
