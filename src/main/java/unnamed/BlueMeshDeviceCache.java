/*
 * Keeps, per mesh id, the node the phone is logged in to, and tears those links down on request.
 * All map access goes through synchronized methods on the one shared instance, so callers on
 * different threads see one consistent map. stopClient stops the radio's search before clear
 * disconnects every stored node. refresh only asks the cloud SDK for the sub-devices of the first
 * mesh it lists.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's links into its meshes: per mesh, the node it is logged in to (MAC and session key).
 * clear drops the links, stopClient also stops the radio's search, refresh reads the mesh's
 * sub-devices again.
 */
public class BlueMeshDeviceCache {
    private static final BlueMeshDeviceCache INSTANCE = new BlueMeshDeviceCache();

    /**
     * Keyed by mesh id, so a later put for the same mesh replaces the earlier node.
     */
    private final Map<String, MeshDeviceBean> links = new HashMap<>();

    public static BlueMeshDeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized MeshDeviceBean getMeshDeviceBean(String meshId) {
        return links.get(meshId);
    }

    public synchronized void putMeshDeviceBean(String meshId, MeshDeviceBean bean) {
        links.put(meshId, bean);
    }

    public synchronized void clear() {
        // Beans with an empty or null MAC are skipped; only beans with a MAC are disconnected
        // before the map is emptied.
        for (MeshDeviceBean bean : links.values()) {
            if (!TextUtils.isEmpty(bean.getMacAddress())) {
                MeshManagerHolder.getInstance().getMeshManager().disconnect(bean.getMacAddress());
            }
        }
        links.clear();
    }

    public void stopClient() {
        // Not synchronized itself; the locking happens inside clear.
        MeshManagerHolder.getInstance().getMeshManager().stopSearch();
        clear();
    }

    public void refresh() {
        List<BlueMeshBean> meshes = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        // With no mesh there is nothing to query, so refresh returns at once.
        if (meshes.isEmpty()) {
            return;
        }
        TuyaBlueMesh.newBlueMeshInstance(meshes.get(0).getMeshId()).getSubDevList(new IBlueMeshGetSubDevListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshSubDevBean> devList) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }
}
