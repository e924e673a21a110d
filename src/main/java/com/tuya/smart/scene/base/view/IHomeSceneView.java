/*
 * Callback through which a home screen receives the scene items it shows.
 */
package com.tuya.smart.scene.base.view;

import java.util.ArrayList;

import unnamed.HomeItemSceneUiBean;

public interface IHomeSceneView {
    void updateHomeScenes(ArrayList<HomeItemSceneUiBean> list);
}
