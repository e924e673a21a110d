/*
 * Wraps Bluetooth mesh search and mesh creation, reporting outcomes through BaseModel's
 * resultSuccess and resultError on the handler passed in. scanDevice starts a search for mesh
 * "yp_mesh" with a timeout of 6, and onDeviceFound collects each result. When a search ends,
 * onSearchFailed reports code 16 with the devices, or starts another search if none were found, or
 * reports 21 after the second empty search in a row. createMesh reports 17 with the new mesh or 18
 * with the error. foundDevices is cleared at each new scan, and getFoundDevices returns that same
 * list.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearchListener;
import com.tuya.smart.bluemesh.model.IMeshModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.ArrayList;

public class MeshViewModel extends BaseModel implements ITuyaBlueMeshSearchListener, IMeshModel {
    private BlueMeshSearcher meshSearch;
    private ArrayList<SearchDeviceBean> foundDevices = new ArrayList<>();
    private int searchCount = 0;

    public MeshViewModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        if (meshSearch != null) {
            L.d("MeshViewModel alex", "onDestroy mMeshSearch.stopSearch");
            meshSearch.stop();
        }
    }

    /**
     * Returns 0 without a context, -1 when Bluetooth LE is unsupported, 1 when Bluetooth is on and
     * 2 when it is off.
     */
    public int getBluetoothState() {
        if (mContext == null) {
            return 0;
        }

        if (!BluetoothHelper.isBluetoothLeSupported(mContext)) {
            return -1;
        } else {
            return BluetoothHelper.isBluetoothEnabled() ? 1 : 2;
        }
    }

    public void scanDevice() {
        Log.d("MeshViewModel alex", "scanDevice");
        foundDevices.clear();
        // This counts empty searches. It is reset after the code-21 report and after a search that
        // finds devices.
        searchCount++;
        // The previous searcher is stopped before it is replaced, so it does not keep running and
        // adding results to foundDevices.
        if (meshSearch != null) {
            meshSearch.stop();
        }
        meshSearch = new BlueMeshSearcher.SearchBuilder()
                .setMeshName("yp_mesh")
                .setTimeOut(6)
                .setListener(this)
                .build();
        meshSearch.start();
    }

    public void createMesh(String name) {
        Log.d("MeshViewModel alex", "createMesh:" + name);
        TuyaBlueMesh.getMeshInstance().createBlueMesh(name, new IBlueMeshCreateCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.e("MeshViewModel alex", "createMesh fail:" + errorCode + " " + errorMsg);
                resultError(18, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(BlueMeshBean blueMeshBean) {
                Log.e("MeshViewModel alex", "createMesh success id:" + blueMeshBean.getMeshId() + " name：" + blueMeshBean.getName());
                resultSuccess(17, blueMeshBean);
            }
        });
    }

    public ArrayList<SearchDeviceBean> getFoundDevices() {
        return foundDevices;
    }

    // ITuyaBlueMeshSearchListener
    @Override
    public void onDeviceFound(SearchDeviceBean searchDeviceBean) {
        Log.e("MeshViewModel alex", "onSearched:" + searchDeviceBean.getMeshName() + "  " + searchDeviceBean.getMeshAddress()
                 + " " + searchDeviceBean.getMacAdress() + "  getVendorId:" + searchDeviceBean.getVendorId());
        // There is no duplicate check, so a device reported twice is listed twice.
        foundDevices.add(searchDeviceBean);
    }

    @Override
    public void onSearchFailed() {
        L.e("MeshViewModel alex", "onSearchedFinish found:" + foundDevices.size());
        // Trace: first scan sets the count to 1, and an empty result rescans and sets it to 2. A
        // second empty result reports 21 and resets the count to 0, so the next scan starts over
        // at 1.
        if (!foundDevices.isEmpty()) {
            searchCount = 0;
            resultSuccess(16, foundDevices);
        } else if (searchCount == 2) { // 扫描两次超时提示没有发现设备
            resultSuccess(21, null);
            searchCount = 0;
        } else {
            scanDevice();
        }
    }

}
