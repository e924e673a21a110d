package com.tuya.smart.bluemesh.mesh.callback;

/**
 * 蓝牙mesh 获取固件版本回调
 */
public interface IMeshGetFirmwareCallback {
    /**
     * 获取固件版本成功
     */
    void onSuccess(String gatewayDevId);

    /**
     * 获取固件版本失败
     */
    void onFailure(String code, String error);
}
