/*
 * Marker model type for the pairing help page; it adds no methods.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IConfigHelpModel extends IModel {
}
