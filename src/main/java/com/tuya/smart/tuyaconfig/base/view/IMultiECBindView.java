/*
 * The single-device bind screen, plus a progress bar to hide and a device list to refresh.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

public interface IMultiECBindView extends IECBindView {
    void hideProgressBar();

    void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen);
}
