// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

/** Result of a write: code 0 when the device took it. */
public interface BleWriteResponse {
    void onResponse(int code);
}
