/*
 * Carries the members of one mesh group as BlueMeshSubDevBean items, or an error code and message.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

/**
 * Result of reading the sub-devices of a mesh group.
 */
public interface IGroupDevCallback {
    void onError(String code, String error);

    void onSuccess(List<BlueMeshSubDevBean> list);
}
