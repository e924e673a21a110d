/*
 * Extends BlueMeshDevice with online reporting. onSubDevListUpdated splits sub-devices into online
 * and offline ids for the listener. queryAllOnLineStatusByLocal reports the states known now and,
 * if the mesh is not linked, starts a link through TuyaBlueMeshConnect so that fresh states can
 * come in.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.TuyaBlueMeshConnect;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home list's handle on the account's mesh: a BlueMeshDevice that also tells its listener which
 * sub-devices are online.
 */
public class MeshDevice extends BlueMeshDevice {

    public MeshDevice(String meshId) {
        super(meshId);
    }

    /**
     * Tells the listener the online and offline sub-devices of the list (or of the kept list when
     * null).
     */
    public void onSubDevListUpdated(List<BlueMeshSubDevBean> list) {
        // Without a listener, the lists are not built at all.
        if (listener == null) {
            return;
        }
        List<String> online = new ArrayList<>();
        List<String> offline = new ArrayList<>();
        // Each sub-device is sorted by isLocalOnline; three sub-devices with two of them online
        // give two ids in online and one in offline.
        for (BlueMeshSubDevBean bean : list == null ? getMeshSubDevList() : list) {
            (bean.isLocalOnline() ? online : offline).add(bean.getDevId());
        }
        listener.onStatusChanged(online, offline);
    }

    /**
     * Asks for every sub-device's online state: the states as last heard now, and the phone links
     * into the mesh (when it is not linked yet), whose nodes then tell theirs.
     */
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        onSubDevListUpdated(null);
        // A cached MeshDeviceBean is taken to mean the link is up; MeshConnector caches one only
        // once notifications are subscribed.
        if (BlueMeshDeviceCache.getInstance().getMeshDeviceBean(meshId) == null) {
            for (BlueMeshBean mesh : TuyaBlueMesh.getMeshInstance().getBlueMeshList()) {
                if (mesh.getMeshId().equals(meshId)) {
                    // The connect callbacks are empty; new states arrive later through the mesh's
                    // notifications, not here.
                    TuyaBlueMeshConnect.getInstance().connect(mesh, new TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback() {
                        @Override
                        public void onSuccess(MeshDeviceBean device) {
                        }

                        @Override
                        public void onError(String code, String error) {
                        }
                    });
                }
            }
        }
        // Success is reported at once, before any link result, and a null callback is allowed.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
