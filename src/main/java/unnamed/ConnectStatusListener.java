package unnamed;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/** Told when a device's link comes up (16) or goes down (32). */
public abstract class ConnectStatusListener extends BleConnectStatusListener {
}
