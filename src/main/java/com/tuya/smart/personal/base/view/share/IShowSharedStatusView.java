/*
 * Given one SharedDeviceStatusBean, shows a share's success or error.
 */
package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;

public interface IShowSharedStatusView {
    void showShareStatusView(SharedDeviceStatusBean bean);
}
