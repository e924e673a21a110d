/*
 * Supplies button texts, the tip, the help URL and the tip icon URL by reading the Qc getters of
 * the inherited deviceTypeConfig bean. Each getter delegates directly, so if that bean is null,
 * every call throws.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class QuickConfigInfoModel extends BaseDeviceConfigModel {
    public QuickConfigInfoModel(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        // Returns whatever the bean holds, null included, with no fallback text.
        return deviceTypeConfig.getQcAddBtText();
    }


    @Override
    public String getTip() {
        return deviceTypeConfig.getQcTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getQcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getQcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getQcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        // Returns the inherited bean itself, so changes made by the caller reach this model.
        return this.deviceTypeConfig;
    }
}
