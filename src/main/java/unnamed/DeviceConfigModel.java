/*
 * Model with no behaviour of its own for the device pairing screen: it forwards the context and
 * handler to BaseModel and has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IDeviceConfigModel;

public class DeviceConfigModel extends BaseModel implements IDeviceConfigModel {
    public DeviceConfigModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }
}
