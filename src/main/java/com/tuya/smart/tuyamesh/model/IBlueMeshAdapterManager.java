/*
 * Marker model interface that adds no members beyond those of IModel.
 */
package com.tuya.smart.tuyamesh.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IBlueMeshAdapterManager extends IModel {
}
