// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

/** Result of a signal strength read: code 0 and the value in dBm. */
public interface BleReadRssiResponse {
    void onResponse(int code, Integer data);
}
