/*
 * Supplies the Ap-prefixed button texts, tip, help link and tip icon from the config bean that the
 * base constructor parsed. Every getter except getDeviceTypeConfig dereferences that bean, so
 * those getters need the stored config JSON to have been non-empty at construction.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class ApDeviceConfigModel extends BaseDeviceConfigModel {
    public ApDeviceConfigModel(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return deviceTypeConfig.getApAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getApTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getApHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getApHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getApTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        return deviceTypeConfig;
    }
}
