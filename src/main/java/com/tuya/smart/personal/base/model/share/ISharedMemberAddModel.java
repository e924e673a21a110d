/*
 * Marks the member-adding model as an IModel, adding no members.
 */
package com.tuya.smart.personal.base.model.share;

import com.tuya.smart.android.mvp.model.IModel;

public interface ISharedMemberAddModel extends IModel {
}
