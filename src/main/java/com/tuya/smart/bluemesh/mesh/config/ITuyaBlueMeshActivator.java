package com.tuya.smart.bluemesh.mesh.config;

/**
 * BLE Mesh 配网
 */
public interface ITuyaBlueMeshActivator {

    /**
     * 启动配网
     */
    void start();

    /**
     * 停止配网
     */
    void stop();

}
