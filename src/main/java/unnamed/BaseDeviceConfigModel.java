/*
 * Base for the pairing-mode config models: the constructor reads the stored device type config
 * JSON from preferences once, and subclasses pick their own mode-specific fields out of the parsed
 * bean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.syteno.stencil.utils.PreferencesUtil;

public abstract class BaseDeviceConfigModel extends BaseModel implements IDeviceStatusModel {
    /**
     * Stays null when the preference is missing or empty, so subclass getters that read it need a
     * stored config.
     */
    protected DeviceTypeConfigBean deviceTypeConfig = null;

    public BaseDeviceConfigModel(Context context) {
        super(context);
        //获取设备配网的配置信息
        String configJson = PreferencesUtil.getString("device_type_config_json", "");
        // An empty string is the default for a missing key, so this check skips parsing when
        // nothing has been stored.
        if (!TextUtils.isEmpty(configJson)) {
            deviceTypeConfig = JSONObject.parseObject(configJson, DeviceTypeConfigBean.class);
        }
    }

    @Override
    public void onDestroy() {

    }
}
