/*
 * Extra callback for the "more" screen: it receives the third-party controls to list, such as
 * getThirdControls returns.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * A device's "more" screen also shows the third-party services that can control the device.
 */
public interface IPanelMoreExtensionView {
    void showAvailableThirdControl(List<ThirdControlBean> controls);
}
