/*
 * Connects one mesh's device listener to two sources: the SDK's per-mesh listener registration,
 * and local online/offline events from the SDK event bus filtered by meshId. registerListener and
 * unregisterListener bracket the bus subscription, and a non-null devListener marks the registered
 * state.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.bluemesh.mesh.event.MeshLocalOnlineStatusUpdateEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

public class MeshDeviceListenerBinder implements MeshLocalOnlineStatusUpdateEvent {

    private String meshId;
    private final ITuyaBlueMesh blueMesh;
    private IMeshDevListener devListener;

    public MeshDeviceListenerBinder(ITuyaBlueMesh tuyaBlueMesh, String meshId) {
        this.blueMesh = tuyaBlueMesh;
        this.meshId = meshId;
    }

    public void registerListener(IMeshDevListener listener) {
        // A second call while a listener is registered is ignored, so the first listener stays and
        // the bus subscription is not made twice.
        if (devListener == null) {
            TuyaSdk.getEventBus().register(this);
            this.devListener = listener;
            blueMesh.registerMeshDevListener(listener);
        }

    }

    @Override
    public void onEvent(MeshStatusEvent model) {
        if (TextUtils.equals(meshId, model.getMeshId()) && devListener != null) {
            devListener.onStatusChanged(model.getOnlineIds(), model.getOfflineIds());
        }
    }

    public void unregisterListener() {
        // devListener is cleared here, so a later registerListener call takes effect again.
        if (devListener != null) {
            TuyaSdk.getEventBus().unregister(this);
            devListener = null;
        }
        // This runs even when no listener was registered.
        blueMesh.unRegisterMeshDevListener();
    }

    public void release() {
        unregisterListener();
    }
}
