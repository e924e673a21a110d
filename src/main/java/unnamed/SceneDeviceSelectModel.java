/*
 * Loads the devices usable in scenes by passing SceneDeviceBaseModel's shared listener to the
 * repository; results arrive as handler messages 909 or 910.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;

public class SceneDeviceSelectModel extends SceneDeviceBaseModel implements ISceneDeviceListModel {
    public SceneDeviceSelectModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 加载场景内设备
     */
    @Override
    public void requestDeviceList() {
        repository.getSceneDevices(deviceListListener);
    }

}
