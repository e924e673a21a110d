/*
 * Asks the inherited repository for the device list and hands it the inherited deviceListListener,
 * so the results are handled by the base class's listener.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;

public class SceneDeviceListModel extends SceneDeviceBaseModel implements ISceneDeviceListModel {

    public SceneDeviceListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void requestDeviceList() {
        repository.queryDeviceList(deviceListListener);
    }

}
