// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** Result of a connect: code 0 with the device's services, or a failure code and null. */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
