// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

/** Result of a read: code 0 and the characteristic's value, or -1 and null. */
public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
