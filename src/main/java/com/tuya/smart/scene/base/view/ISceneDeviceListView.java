/*
 * Shows the device list, marks the start and end of loading, shows or hides a background tip, and
 * shows text messages.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneDevBean;

import java.util.List;

/**
 * The devices a scene can use, with the tip shown while there are none.
 */
public interface ISceneDeviceListView {
    void updateList(List<SceneDevBean> list);

    void loadStart();

    void loadFinish();

    void showBackGroundTip();

    void hideBackGroundTip();

    void showToast(String tip);
}
