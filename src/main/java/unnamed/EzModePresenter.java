/*
 * EZ-mode variant of the device configuration presenter. It reports the EZ type, uses an EZ status
 * model and ignores type switches. startConfig asks the view to open, for a result, the screen
 * registered under the key "scan". A page-close event makes the view exit.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityHashMap;

public class EzModePresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public EzModePresenter(Context context, IDeviceConfigView deviceView) {
        super(context, deviceView);
    }

    @Override
    public void startConfig() {
        Class ezConfigClass = ActivityHashMap.getInstance().getActivityClass("scan");
        Intent intent = new Intent(context, ezConfigClass);
        view.startActivityForResult(intent, 0, 0, false);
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
    void onTypeSwitched(TuyaConfigTypeEnum configTypeEnum) {

    }

    @Override
    public void onEvent(PageCloseEventModel typeModel) {
        view.exit();
    }
}
