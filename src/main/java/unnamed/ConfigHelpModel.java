/*
 * Model with no behaviour of its own for the pairing help screen: it passes the context and
 * handler up to BaseModel and releases nothing on destroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IConfigHelpModel;

public class ConfigHelpModel extends BaseModel implements IConfigHelpModel {

    public ConfigHelpModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }
}
