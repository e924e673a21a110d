/*
 * Reports whether Bluetooth LE can be used and whether the Bluetooth adapter is on. BLE counts as
 * usable only when both Bluetooth permissions are declared, the OS is API 18 (JELLY_BEAN_MR2) or
 * later, and the package manager lists the BLE feature. Adapter state is read through a default
 * adapter that is fetched on first use and cached in a static field.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syteno.stencil.utils.CheckPermissionUtils;

public class BluetoothHelper {

    /**
     * Shared by every caller; it stays null on hardware without an adapter, so getAdapter retries
     * the lookup on each call.
     */
    private static BluetoothAdapter adapter;

    public static boolean isBluetoothLeSupported(Context context) {
        boolean sdkVersion = false;
        if (CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH_ADMIN)
                && CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sdkVersion = true;
        }
        return sdkVersion && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        return getAdapterState() == BluetoothAdapter.STATE_ON;
    }

    public static int getAdapterState() {
        BluetoothAdapter adapter = getAdapter();
        // With no adapter this returns 0, which is not STATE_ON, so isBluetoothEnabled then
        // reports false.
        return adapter != null ? adapter.getState() : 0;
    }

    public static BluetoothAdapter getAdapter() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }
}
