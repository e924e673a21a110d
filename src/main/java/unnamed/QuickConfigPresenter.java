/*
 * Quick-config variant of the device configuration presenter: it reports the QC type and uses a
 * quick-config status model.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class QuickConfigPresenter extends DeviceConfigPresenter {

    public QuickConfigPresenter(Context context, IDeviceConfigView deviceView) {
        super(context, deviceView);
    }

    @Override
    TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.QC;
    }

    @Override
    IDeviceStatusModel createStatusModel(Context context) {
        return new QuickConfigInfoModel(context);
    }

    @Override
    void onTypeSwitched(TuyaConfigTypeEnum configTypeEnum) {
        // Only a switch to QC makes the view change to its other mode; other types are ignored.
        if (configTypeEnum == TuyaConfigTypeEnum.QC) {
            view.changeToOtherMode();
        }
    }
}
