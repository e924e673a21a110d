// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The services a connected device offers, each with its characteristics. */
public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(Map<UUID, List<UUID>> services) {
        for (Map.Entry<UUID, List<UUID>> service : services.entrySet()) {
            this.services.add(new BleGattService(service.getKey(), service.getValue()));
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
