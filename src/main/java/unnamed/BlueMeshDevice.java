package unnamed;

import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handle on one Bluetooth mesh: its sub-devices as last read from the cloud (kept per mesh for
 * every handle), its groups (kept in TuyaMeshGroupCache) and its listener. This build reaches a mesh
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
            return list == null ? new ArrayList<BlueMeshSubDevBean>() : new ArrayList<>(list);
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
                synchronized (SUB_DEVS) {
                    SUB_DEVS.put(meshId, new ArrayList<>(result));
                }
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
