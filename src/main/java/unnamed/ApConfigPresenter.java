/*
 * Presenter for access-point (AP) pairing. It gives DeviceConfigPresenter the AP type and an
 * ApDeviceConfigModel, and the base class runs the shared fragment flow.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;

public class ApConfigPresenter extends DeviceConfigPresenter implements DevConfigChangeFragmentEvent {
    public ApConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.AP;
    }

    @Override
    IDeviceStatusModel createStatusModel(Context context) {
        return new ApDeviceConfigModel(context);
    }

    @Override
    void onTypeSwitched(TuyaConfigTypeEnum newType) {
        // EZ is the only type acted on here; AP and QC requests are ignored.
        if(newType==TuyaConfigTypeEnum.EZ){
            view.changeToOtherMode();
        }
    }
}
