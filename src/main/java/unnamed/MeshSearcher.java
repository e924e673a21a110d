/*
 * Runs a BLE scan through BleClient and forwards to a BlueMeshSearchRespone only the devices whose
 * parsed advertisement passes the current filter. Each search method first resets stopped and sets
 * mode and the filter fields. It then starts the scan with this object as listener and only
 * afterwards stores the callback. Every result goes through ScanRecordParser.parseSearchResult and
 * then matchesFilter. The filter lives in shared fields, so a new search replaces it for any scan
 * still running, and stop() silences results until the next search begins.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.response.BlueMeshSearchRespone;

public class MeshSearcher implements SearchResponse {

    private boolean stopped;

    private int mode;

    private String meshName;

    private String macAddress;

    /**
     * -1 means no address filter in mode 2; searchMesh leaves the last value in place, but mode 0
     * ignores it.
     */
    private int meshAddress = -1;

    private BlueMeshSearchRespone callback;

    private final BleClient client;

    public MeshSearcher(BleClient bleClient) {
        this.client = bleClient;
    }

    public void searchMeshAddress(String meshName,int meshAddress,BlueMeshSearchRespone callback) {
        stopped = false;
        this.meshName = meshName;
        this.meshAddress = meshAddress;
        mode = 2;
        // A single scan round of 3000 ms.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 1)
                .build();
        client.search(request, this);
        this.callback = callback;
    }

    public void searchMesh(String meshName,long timeout,BlueMeshSearchRespone callback) {
        stopped = false;
        mode = 0;
        this.meshName = meshName;
        // The timeout becomes a count of 3000 ms rounds by integer division: 10000 gives 3 rounds,
        // 7000 gives 2, and anything under 3000 gives 0.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000,(int)(timeout / 3000))
                .build();
        client.search(request,this);
        // Stored after the scan starts; both result handlers check it for null before use.
        this.callback = callback;
    }

    @Override
    public void onSearchStarted() {

    }

    @Override
    public void onDeviceFounded(SearchResult device) {
        if (!stopped) {
            SearchDeviceBean searchDeviceBean = ScanRecordParser.parseSearchResult(device.device,device.scanRecord,device.rssi);
            if (searchDeviceBean != null) {
                L.d("BlueMeshSearch",JSONObject.toJSONString(searchDeviceBean));
                boolean result = matchesFilter(searchDeviceBean);
                if (result && callback != null) {
                    callback.onDeviceFound(searchDeviceBean);
                }

            }
        }

    }

    // mode 0: mesh name or unprovisioned, 1: mesh name and mac, 2: mesh name and (optional) mesh address
    private boolean matchesFilter(SearchDeviceBean searchDeviceBean) {
        boolean result = false;
        L.e("BlueMeshSearch","onLeScanFilter  mode:" + mode + "  " + meshAddress + "   searchDeviceBean:" + searchDeviceBean.getMeshAddress());
        if (mode == 0) {
            result = TextUtils.equals(meshName,searchDeviceBean.getMeshName()) || TextUtils.equals("out_of_mesh",searchDeviceBean.getMeshName());
        }else if (mode == 1) {
            result = (TextUtils.equals(meshName,searchDeviceBean.getMeshName()) && TextUtils.equals(macAddress,searchDeviceBean.getMacAdress()));
        }else if (mode == 2) {
            // Example: searching address 5 in mesh "home" accepts only a device reporting address
            // 5 and name "home"; with -1 any "home" device passes.
            if (meshAddress != -1) {
                if (searchDeviceBean.getMeshAddress() == meshAddress) {
                    result = TextUtils.equals(meshName,searchDeviceBean.getMeshName());
                }
            }else {
                result = TextUtils.equals(meshName,searchDeviceBean.getMeshName());
            }
        }
        return result;
    }

    @Override
    public void onSearchStopped() {
        if (null != callback) {
            callback.onSearchFinished();
        }
    }

    @Override
    public void onSearchCanceled() {

    }

    public void stop() {
        stopped = true;
        client.stopSearch();
    }
}
