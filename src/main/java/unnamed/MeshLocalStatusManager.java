/*
 * Keeps, per mesh id, the set of node ids last heard online over the local link. The single
 * instance registers on the SDK event bus when the class loads. onEvent updates the sets and
 * isLocalOnline answers from them; both hold the instance lock.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.event.MeshLocalOnlineStatusUpdateEvent;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The mesh nodes heard online over the local link, per mesh, as the link's status updates
 * (MeshStatusEvent) tell them.
 */
public class MeshLocalStatusManager implements MeshLocalOnlineStatusUpdateEvent {
    private static final MeshLocalStatusManager INSTANCE = new MeshLocalStatusManager();

    /**
     * A mesh gets an entry at its first event, and node ids stay until an event lists them
     * offline.
     */
    private final Map<String, Set<String>> online = new HashMap<>();

    private MeshLocalStatusManager() {
        TuyaSdk.getEventBus().register(this);
    }

    public static MeshLocalStatusManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLocalOnline(String meshId, String nodeId) {
        Set<String> nodes = online.get(meshId);
        return nodes != null && nodes.contains(nodeId);
    }

    @Override
    public synchronized void onEvent(MeshStatusEvent event) {
        Set<String> nodes = online.get(event.getMeshId());
        if (nodes == null) {
            nodes = new HashSet<>();
            online.put(event.getMeshId(), nodes);
        }
        // Online ids are added before offline ones are removed, so an id in both lists ends
        // offline.
        if (event.getOnlineIds() != null) {
            nodes.addAll(event.getOnlineIds());
        }
        if (event.getOfflineIds() != null) {
            nodes.removeAll(event.getOfflineIds());
        }
    }
}
