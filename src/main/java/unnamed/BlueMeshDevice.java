package unnamed;

import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshDataStorage;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.security.device.mesh.TuyaBlueMeshLocalStatusAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handle on one Bluetooth mesh: its sub-devices as last read from the cloud or restored from the
 * phone's storage (kept per mesh for every handle, each local online as the app's local status
 * listener says), its groups (kept in TuyaMeshGroupCache; both lists are saved to
 * TuyaMeshDataStorage as they are read) and its listener. This build reaches a mesh
 * through the cloud only, with no gateway of its own, so the mesh is not cloud online.
 */
public class BlueMeshDevice implements ITuyaBlueMesh {
    private static final Map<String, List<BlueMeshSubDevBean>> SUB_DEVS = new HashMap<>();

    protected final String meshId;
    protected IMeshDevListener listener;
    private final GwBusiness business = new GwBusiness();

    public BlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    @Override
    public List<BlueMeshSubDevBean> getMeshSubDevList() {
        synchronized (SUB_DEVS) {
            List<BlueMeshSubDevBean> list = SUB_DEVS.get(meshId);
            if (list == null) {
                return new ArrayList<>();
            }
            for (BlueMeshSubDevBean bean : list) {
                bean.setLocalOnline(TuyaBlueMeshLocalStatusAdapter.getInstance().isLocalOnline(meshId, bean.getNodeId()));
            }
            return new ArrayList<>(list);
        }
    }

    /** Keeps the sub-devices as this mesh's list (as restored from the phone's storage). */
    public void putSubDevList(List<BlueMeshSubDevBean> list) {
        synchronized (SUB_DEVS) {
            SUB_DEVS.put(meshId, new ArrayList<>(list));
        }
    }

    @Override
    public BlueMeshSubDevBean getMeshSubDevBean(String devId) {
        for (BlueMeshSubDevBean bean : getMeshSubDevList()) {
            if (bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void getSubDevList(final IBlueMeshGetSubDevListCallback callback) {
        business.getMeshSubDevList(meshId, new Business.ResultListener<ArrayList<BlueMeshSubDevBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                putSubDevList(result);
                TuyaMeshDataStorage.getInstance().saveDeviceLocalData(meshId, result);
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void getSubDev(final String devId, final IBlueMeshGetSubDevCallback callback) {
        getSubDevList(new IBlueMeshGetSubDevListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshSubDevBean> devList) {
                BlueMeshSubDevBean bean = getMeshSubDevBean(devId);
                if (bean != null) {
                    callback.onSuccess(bean);
                } else {
                    callback.onError("DEVICE_NOT_EXIST", "no such sub-device: " + devId);
                }
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void getRoomAndGroupList(final IGetMeshRoomAndGroupListCallback callback) {
        business.getMeshGroupList(meshId, new Business.ResultListener<ArrayList<BlueMeshGroupBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshGroupBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshGroupBean> result, String apiName) {
                TuyaMeshGroupCache.getInstance().putTuyaMeshGroup(meshId, result);
                TuyaMeshDataStorage.getInstance().saveGroupLocalData(meshId, result);
                callback.onSuccess(new ArrayList<BlueMeshRoomBean>(), result);
            }
        });
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCloudOnline() {
        return false;
    }
}
