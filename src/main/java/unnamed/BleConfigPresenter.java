/*
 * Presenter for Bluetooth pairing that reuses the EZ type and EzDeviceConfigModel but bypasses the
 * shared Wi-Fi fragment flow. Starting or switching mode launches a separate activity, and a
 * page-close event exits the view.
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

public class BleConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public BleConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
            // Request code 912 identifies this activity's result to the view; the base class's
            // Wi-Fi choose fragment is never shown here.
            Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("ble"));
            view.startActivityForResult(intent, 912,0,false);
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
        //不用实现，有自己的逻辑
    }


    /**
     * 蓝牙走独立流程，切换模式时重新打开蓝牙配网页面
     *
     * @param type
     */
    @Override
    public void switchConfigType(TuyaConfigTypeEnum type) {
        // The requested type is ignored and not stored, so the base class keeps the EZ type set at
        // construction for filtering message tips.
        startConfig();
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.exit();
    }
}
