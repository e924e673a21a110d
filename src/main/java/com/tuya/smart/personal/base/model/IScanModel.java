/*
 * Marks the scan model as an IModel, adding no members.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IScanModel extends IModel {
}
