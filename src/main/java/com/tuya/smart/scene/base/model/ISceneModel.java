package com.tuya.smart.scene.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * A model of the scene list.
 */
public interface ISceneModel extends IModel {

}
