/*
 * Adds no behaviour of its own; every call goes to the library client built from the given
 * context.
 */
package unnamed;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;

/** The app's radio: BluetoothKit's client. */
public class BleClient extends BluetoothClient {
    public BleClient(Context context) {
        super(context);
    }
}
