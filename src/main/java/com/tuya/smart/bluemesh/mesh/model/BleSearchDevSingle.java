/*
 * Runs a Bluetooth mesh search for one device, matched by a BlueMeshBean code and a mesh address,
 * and passes the outcome to a BleDevSearchResult. The constructor wraps the shared mesh manager in
 * a MeshSearcher. startSearch stores the listener in a field that the search callbacks read only
 * when they fire. stopSearch clears that field, so results that arrive afterwards are dropped.
 */
package com.tuya.smart.bluemesh.mesh.model;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.response.BlueMeshSearchRespone;

import unnamed.BleClient;
import unnamed.MeshManagerHolder;
import unnamed.MeshSearcher;

/**
 * 蓝牙配网搜索设备
 */

public class BleSearchDevSingle {

    private BleClient bluemeshApi = MeshManagerHolder.getInstance().getMeshManager();

    private final MeshSearcher searcher;

    private BleDevSearchResult searchResult;

    public BleSearchDevSingle() {
        searcher = new MeshSearcher(bluemeshApi);
    }

    public void startSearch(BlueMeshBean blueMeshBean, int meshAddress, BleDevSearchResult devSearchResult) {
        L.d("BleSearchDevSingle", "code: " + blueMeshBean.getCode());

        searchResult = devSearchResult;

        // The anonymous response reads searchResult at call time, so a later startSearch or
        // stopSearch changes where pending results go.
        searcher.searchMeshAddress(blueMeshBean.getCode(), meshAddress, new BlueMeshSearchRespone() {
            @Override
            public void onDeviceFound(SearchDeviceBean searchDeviceBean) {
                L.d("BleSearchDevSingle", "name: " + searchDeviceBean.getMeshName());
                // The searcher is stopped before the result is forwarded, so the search ends as
                // soon as one device is reported.
                searcher.stop();
                if (searchResult != null) {
                    searchResult.onDeviceFound(searchDeviceBean);
                }
            }

            @Override
            public void onSearchFinished() {
                if (searchResult != null) {
                    searchResult.onSearchFinished();
                }
            }
        });
    }

    public void stopSearch() {
        L.d("BleSearchDevSingle", "cancel");
        searchResult = null;
        searcher.stop();
    }

    public interface BleDevSearchResult {

        void onSearchFinished();

        void onDeviceFound(SearchDeviceBean searchDeviceBean);
    }
}
