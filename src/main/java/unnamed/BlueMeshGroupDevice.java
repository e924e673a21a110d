package unnamed;

import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGroupDevCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;

/**
 * The handle on one group of a Bluetooth mesh (its id; localId, its address in the mesh, is for
 * sending to it over the mesh): its member sub-devices and dismissing it.
 */
public class BlueMeshGroupDevice {
    private final String meshId;
    private final long groupId;
    private final GwBusiness business = new GwBusiness();

    public BlueMeshGroupDevice(String meshId, long groupId, String localId) {
        this.meshId = meshId;
        this.groupId = groupId;
    }

    public void getGroupDevList(final IGroupDevCallback callback) {
        business.getMeshGroupDevList(meshId, groupId, new Business.ResultListener<ArrayList<BlueMeshSubDevBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BlueMeshSubDevBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    public void dismissGroup(final IResultCallback callback) {
        business.removeMeshGroup(meshId, groupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                TuyaMeshGroupCache.getInstance().removeTuyaMeshGroup(meshId, String.valueOf(groupId));
                callback.onSuccess();
            }
        });
    }
}
