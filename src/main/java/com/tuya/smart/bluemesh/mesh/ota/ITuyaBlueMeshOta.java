/*
 * Interface for a firmware upgrade: startUpgrade begins it and onDestroy releases the request.
 */
package com.tuya.smart.bluemesh.mesh.ota;

public interface ITuyaBlueMeshOta {
    /**
     * 开始升级固件.
     */
    void startUpgrade();

    /**
     * 当前请求的销毁.
     */
    void onDestroy();
}
