/*
 * loadStart and loadFinish bracket a fetch; updateDeviceList gets the devices as plain objects, so
 * callers cast them.
 */
package com.tuya.smart.personal.base.view;

import com.tuya.smart.android.mvp.view.IView;

import java.util.List;

/**
 * The experience centre's screen: its demo devices while they load and once they came.
 */
public interface ITasteCenterView extends IView {
    void loadStart();

    void loadFinish();

    void updateDeviceList(List<Object> devices);
}
