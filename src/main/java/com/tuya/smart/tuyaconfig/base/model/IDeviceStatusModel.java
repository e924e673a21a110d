/*
 * Read-only accessors for a pairing page's content; getDeviceTypeConfig returns the whole
 * DeviceTypeConfigBean alongside the single texts.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.tuya.smart.android.mvp.model.IModel;

/**
 * The texts, help link and tip icon of one pairing mode's page.
 */
public interface IDeviceStatusModel extends IModel {
    String getAddButtonText();

    String getTip();

    String getHelpButtonText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getDeviceTypeConfig();
}
