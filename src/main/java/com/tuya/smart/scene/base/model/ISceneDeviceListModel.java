/*
 * requestDeviceList starts fetching the devices a scene can use, and getDeviceList returns the
 * list the model holds.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.SceneDevBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * The devices a scene can use.
 */
public interface ISceneDeviceListModel extends IModel {
    void requestDeviceList();

    List<SceneDevBean> getDeviceList();
}
