// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.connect.listener;

/** Told when the link to a device comes up (status 16) or goes down (status 32). */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
