/*
 * Immutable carrier for one mesh's online and offline node id lists, stored as passed;
 * MeshDeviceListenerBinder checks the meshId before it forwards the lists to its listener.
 */
package unnamed;

import java.util.List;

public class MeshStatusEvent {

    private final String meshId;
    private final List<String> offlineIds;
    private final List<String> onlineIds;

    public MeshStatusEvent(String meshId, List<String> online, List<String> offline) {
        this.meshId = meshId;
        this.onlineIds = online;
        this.offlineIds = offline;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<String> getOnlineIds() {
        return onlineIds;
    }

    public List<String> getOfflineIds() {
        return offlineIds;
    }
}
