/*
 * Runs the QC configuration flow on top of BaseBindPresenter and turns its callbacks into
 * page-change events. startConfig lets the base class run first, then calls startApConfig with the
 * inherited ssid, password and token fields. When a device is added, or the failure code is
 * "1007", page 13 is posted on mHandler after 2.5 seconds. Code "1003" is ignored, any other
 * failure switches to page 14 at once, and finishing sends page 5.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;

/**
 * qc/二维码配置
 */
public class QcConfigPresenter extends BaseBindPresenter implements DeviceConfigStatusEvent {

    public QcConfigPresenter(Activity activity, Fragment fragment, IBindDeviceView baseView) {
        super(activity, fragment, baseView);
    }

    @Override
    public void startConfig() {
        // The base setup runs before startApConfig reads the inherited activity, ssid, password
        // and token fields.
        super.startConfig();
        BindDeviceManager.getInstance().startApConfig(activity, ssid, password, token);
    }


    @Override
    protected void onDeviceFound(String deviceId) {
        super.onDeviceFound(deviceId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    protected void onDeviceAdded(String devId) {
        super.onDeviceAdded(devId);
        // The page switch is delayed by 2500 ms on the shared mHandler instead of being sent at
        // once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(13);
            }
        }, 2500L);
    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        // The base onConfigFailure is not called. With a null code, "1007".equals(null) is false
        // and !"1003".equals(null) is true, so page 14 is sent.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendDevConfigChangePage(13);
                }
            }, 2500L);
        } else if (!"1003".equals(errorCode)) {
            EventSender.sendDevConfigChangePage(14);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getConfigType() {
        return TuyaConfigTypeEnum.QC.getType();
    }

    @Override
    protected void onConfigFinished() {
        EventSender.sendDevConfigChangePage(5);
    }

}
