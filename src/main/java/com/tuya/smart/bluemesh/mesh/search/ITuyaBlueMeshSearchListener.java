package com.tuya.smart.bluemesh.mesh.search;

import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

/**
 * mesh 蓝牙设备搜索结果接口.
 */
public interface ITuyaBlueMeshSearchListener {

    /**
     * 搜索失败回调.
     */
    void onSearchFailed();

    /**
     * 搜索到的蓝牙设备回调.
     *
     * @param searchDeviceBean 设备bean.
     */
    void onDeviceFound(SearchDeviceBean searchDeviceBean);

}
