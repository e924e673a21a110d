/*
 * Supplies the Ez-prefixed button texts, tip, help link and tip icon from the config bean parsed
 * by the base constructor. As in the Ap variant, every getter except getDeviceTypeConfig needs the
 * stored config JSON to have been present.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class EzDeviceConfigModel extends BaseDeviceConfigModel {
    public EzDeviceConfigModel(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return deviceTypeConfig.getEzAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getEzTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        return deviceTypeConfig;
    }
}
