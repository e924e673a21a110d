/*
 * Eager singleton that owns one BleClient, created with TuyaSdk.getApplication() when the class is
 * first initialized.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

public class MeshManagerHolder {
    private static final MeshManagerHolder instance = new MeshManagerHolder();

    public static MeshManagerHolder getInstance() {
        return instance;
    }

    private BleClient meshManager = new BleClient(TuyaSdk.getApplication());

    private MeshManagerHolder(){}

    public BleClient getMeshManager() {
        return meshManager;
    }
}
