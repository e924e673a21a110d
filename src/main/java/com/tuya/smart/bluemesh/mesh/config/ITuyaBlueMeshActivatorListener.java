package com.tuya.smart.bluemesh.mesh.config;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

/**
 * BLE Mesh 配网回调
 */
public interface ITuyaBlueMeshActivatorListener {

    /**
     * 配网启动回调
     */
    void onStart();

    /**
     * 发现子设备回调
     *
     * @param device 搜索到的子设备
     */
    void onSubDeviceFound(BlueMeshSubDevBean device);

    /**
     * 配网失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    void onFailure(String errorCode, String errorMsg);

}
