package unnamed;

import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;

/**
 * Makes the activator that adds the builder's found nodes to its mesh over Bluetooth, or, given a
 * Wi-Fi network, the one that also hands a gateway the network.
 */
public class BlueMeshActivatorManager {
    private static final BlueMeshActivatorManager INSTANCE = new BlueMeshActivatorManager();

    public static BlueMeshActivatorManager getInstance() {
        return INSTANCE;
    }

    public ITuyaBlueMeshActivator newActivator(ActivatorBuilder2 builder) {
        return builder.getWifiSsid() == null ? new BlueMeshActivatorPresenter(builder) : new BlueMeshWifiActivatorImpl(builder);
    }
}
