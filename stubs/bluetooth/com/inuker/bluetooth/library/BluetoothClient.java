// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
// The radio it talks to is the device stand-in (com.syteno.bledevice.BleDevice); the phone's adapter
// (BluetoothAdapter, Robolectric's shadow in tests) must be on for it to hear or reach anything.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.syteno.bledevice.BleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Searches, connects and talks to LE devices. Every answer comes on the main thread, after the call
 * returns, as the library delivers them. Codes: 0 success, -1 failure; link status 16 up, 32 down.
 */
public class BluetoothClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
    private SearchResponse searching;
    private Runnable searchEnd;

    /**
     * The context is ignored here, while BluetoothKit's client builds on it.
     */
    public BluetoothClient(Context context) {
    }

    private static boolean radioOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Hears every device advertising in range once, then stops when the request's time is over. */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searching = response;
        response.onSearchStarted();
        if (radioOn()) {
            for (final BleDevice device : BleDevice.inRange()) {
                main.post(() -> {
                    if (searching == response) {
                        response.onDeviceFounded(new SearchResult(device.getName(), device.getMac(), device.getRssi(), device.scanRecord()));
                    }
                });
            }
        }
        searchEnd = () -> {
            searching = null;
            response.onSearchStopped();
        };
        main.postDelayed(searchEnd, request.duration);
    }

    /** Ends the running search, which then hears onSearchCanceled. */
    public void stopSearch() {
        if (searching != null) {
            SearchResponse response = searching;
            searching = null;
            main.removeCallbacks(searchEnd);
            response.onSearchCanceled();
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    public void connect(String mac, BleConnectResponse response) {
        connect(mac, null, response);
    }

    /**
     * Options are ignored here, unlike BluetoothKit, which retries connect and service discovery
     * by them.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        main.post(() -> {
            final BleDevice device = radioOn() ? BleDevice.find(mac) : null;
            if (device == null || !device.connect(new BleDevice.Link() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    main.post(() -> {
                        BleNotifyResponse notify = notifyResponses.get(mac);
                        if (notify != null) {
                            notify.onNotify(service, character, value);
                        }
                    });
                }

                @Override
                public void onDisconnected() {
                    main.post(() -> linkStatus(mac, 32));
                }
            })) {
                response.onResponse(-1, null);
                return;
            }
            linkStatus(mac, 16);
            response.onResponse(0, new BleGattProfile(device.services()));
        });
    }

    private void linkStatus(String mac, int status) {
        if (status == 32) {
            notifyResponses.remove(mac);
        }
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The service is ignored here, so the value is found by characteristic alone, unlike
     * BluetoothKit.
     */
    public void read(final String mac, UUID service, final UUID character, final BleReadResponse response) {
        main.post(() -> {
            BleDevice device = BleDevice.find(mac);
            byte[] value = device != null && device.isConnected() ? device.read(character) : null;
            response.onResponse(value != null ? 0 : -1, value);
        });
    }

    public void disconnect(String mac) {
        BleDevice device = BleDevice.find(mac);
        if (device != null) {
            device.disconnect();
        }
    }

    /**
     * Service and characteristic are ignored here. One response is kept per device, a later notify
     * replaces it, and it gets every value the device notifies, while BluetoothKit keeps one per
     * characteristic.
     */
    public void notify(final String mac, UUID service, UUID character, final BleNotifyResponse response) {
        main.post(() -> {
            BleDevice device = BleDevice.find(mac);
            boolean linked = device != null && device.isConnected();
            if (linked) {
                notifyResponses.put(mac, response);
            }
            response.onResponse(linked ? 0 : -1);
        });
    }

    /**
     * Unlike BluetoothKit's write, which waits for the device's write response, this one goes
     * through writeNoRsp.
     */
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        writeNoRsp(mac, service, character, value, response);
    }

    /** The same write without the device's acknowledgement: the code only says it went out. */
    public void writeNoRsp(final String mac, UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        main.post(() -> {
            BleDevice device = BleDevice.find(mac);
            boolean taken = device != null && device.isConnected() && device.write(character, value);
            response.onResponse(taken ? 0 : -1);
        });
    }

    public void readRssi(final String mac, final BleReadRssiResponse response) {
        main.post(() -> {
            BleDevice device = BleDevice.find(mac);
            if (device != null && device.isConnected()) {
                response.onResponse(0, device.getRssi());
            } else {
                response.onResponse(-1, null);
            }
        });
    }
}
