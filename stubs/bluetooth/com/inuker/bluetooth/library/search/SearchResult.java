// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** One advertisement heard during a search. */
public class SearchResult {
    public int rssi;
    public byte[] scanRecord;
    public BluetoothDevice device;
    private final String name;
    private final String address;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
