/*
 * Its presenter toggles the radar animation, replaces the shown list, and brackets loading with
 * loadStart then loadFinish.
 */
package com.tuya.ble.view;

import com.tuya.ble.bean.BLEConfigDevBean;

import java.util.List;

/** The add-Bluetooth-device screen as its presenter drives it. */
public interface IBLEConfigView {
    void operateRadarAni(boolean start);

    void updateList(List<BLEConfigDevBean> beanList);

    void loadStart();

    void loadFinish();
}
