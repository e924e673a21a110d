/*
 * Receives each device a mesh search finds, then a call when searching stops.
 */
package com.tuya.smart.tuyamesh.blemesh.response;

import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

public interface BlueMeshSearchRespone{

        //搜索到蓝牙设备
        void onDeviceFound(SearchDeviceBean device);

        //搜索停止
        void onSearchFinished();

}
