/*
 * Reports a mesh upgrade's start, progress, success, or failure with mesh id and error code.
 */
package com.tuya.smart.tuyamesh.listener;

public interface MeshUpgradeListener {
    //数据传输错误
    void onUpgradeFailure(String meshId, String errorCode);
    //数据传输成功
    void onUpgradeSuccess();
    //升级进度
    void onUpgradeProgress(int progress);
    //开始升级
    void onUpgradeStart();
}
