/*
 * Process-wide singleton that prepares mesh support at startup. If the resource flag allows it,
 * initialize registers a local-status callback with the SDK adapter, then reloads cached mesh
 * devices and groups from local storage. clearCache only asks that storage to clear its data.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshData;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshDataStorage;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.security.device.mesh.MeshLocalStatusListener;
import com.tuya.smart.security.device.mesh.TuyaBlueMeshLocalStatusAdapter;
import com.tuya.smart.tuyamesh.R;

import java.util.List;
import java.util.Map;

public class TuyaMeshInitializer {
    public static TuyaMeshInitializer getInstance() {
        // The holder class is initialized on first access, so the JVM creates the instance lazily
        // and only once.
        return TuyaMeshInitializer.SingletonHolder.instance;
    }

    private TuyaMeshInitializer() {

    }

    public void initialize(Context mActivity) {
        // When the flag is false, the method returns before registering anything, and the caches
        // are left unloaded.
        boolean isMeshSupport = mActivity.getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isMeshSupport) {
            L.e("TuyaMeshInitialize", "mesh not support");
            return;
        }
        TuyaBlueMeshLocalStatusAdapter.getInstance().registerMeshLocalStatusListener(new MeshLocalStatusListener() {
            @Override
            public boolean getMeshDeviceLocalStatus(String meshId, String nodeId) {
                // Answers the SDK's per-node query from MeshLocalStatusManager, keyed by mesh id
                // and node id.
                return MeshLocalStatusManager.getInstance().isLocalOnline(meshId, nodeId);
            }
        });
        TuyaMeshData tuyaMeshData = TuyaMeshDataStorage.getInstance().getLocalData();
        Map<String, List<BlueMeshSubDevBean>> mapDev = tuyaMeshData.getMeshSubDeviceBean();
        for (Map.Entry<String, List<BlueMeshSubDevBean>> entry : mapDev.entrySet()) {
            // One MeshDevice is created for each mesh id; it is used only for its putSubDevList
            // call and is not kept here.
            MeshDevice meshDevice = new MeshDevice(entry.getKey());
            meshDevice.putSubDevList(entry.getValue());
        }

        Map<String, List<BlueMeshGroupBean>> mapGroup = tuyaMeshData.getMeshSubGroupBean();
        for (Map.Entry<String, List<BlueMeshGroupBean>> group : mapGroup.entrySet()) {
            // Each mesh id's group list is loaded into the shared group cache.
            TuyaMeshGroupCache.getInstance().putTuyaMeshGroup(group.getKey(), group.getValue());
        }
    }

    public void clearCache(Context mActivity) {
        TuyaMeshDataStorage.getInstance().clearData();
    }

    static class SingletonHolder {
        private static TuyaMeshInitializer instance = new TuyaMeshInitializer();

        SingletonHolder() {
        }
    }
}
