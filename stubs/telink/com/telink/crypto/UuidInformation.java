// Stand-in for the telink mesh crypto library (com.telink.crypto, not served): the standard device
// information service and its firmware revision characteristic.
package com.telink.crypto;

import java.util.UUID;

public enum UuidInformation {
    SERVICE_DEVICE_INFORMATION(0x180A),
    CHARACTERISTIC_FIRMWARE(0x2A26);

    private final UUID value;

    UuidInformation(int shortId) {
        value = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortId));
    }

    public UUID getValue() {
        return value;
    }
}
