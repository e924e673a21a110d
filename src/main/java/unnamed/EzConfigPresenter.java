/*
 * Presenter for EZ-mode Wi-Fi pairing. It gives DeviceConfigPresenter the EZ type and an
 * EzDeviceConfigModel, asks the view to change mode only when a switch to AP is requested, and
 * exits the view on a page-close event.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class EzConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public EzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.EZ;
    }

    @Override
    IDeviceStatusModel createStatusModel(Context context) {
        return new EzDeviceConfigModel(context);
    }

    @Override
    void onTypeSwitched(TuyaConfigTypeEnum newType) {
        // EZ and QC requests are ignored here.
        if(newType==TuyaConfigTypeEnum.AP){
            view.changeToOtherMode();
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }

}
