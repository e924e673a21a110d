/*
 * Drives EZ-mode pairing for a bind screen. startConfig runs the base setup and then asks the
 * shared BindDeviceManager to start an EZ task with the inherited ssid, password and token.
 * Base-class callbacks are mapped to page-change events through EventSender, and the success and
 * 1007 paths are delayed 2500 ms on mHandler.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;

public class BindDevicePresenter extends BaseBindPresenter implements DeviceConfigStatusEvent {

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView) {
        super(activity, fragment, bindDeviceView);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // BindDeviceManager stops any earlier task, AP or EZ, before this EZ task starts.
        BindDeviceManager.getInstance().startEzConfig(activity, ssid, password, token);
    }


    @Override
    protected void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    protected void onDeviceAdded(final String devId) {
        super.onDeviceAdded(devId);
        // After the 2500 ms delay, a device added in EZ mode leads to page 1, the same page as the
        // 1007 failure path below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(1);
            }
        }, 2500);
    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        L.d("BindDevicePresenter ggg", "onConfigFailure");
        // Code 1007 goes to page 1 after 2500 ms. Every other code, null included, goes to page 2
        // at once.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendDevConfigChangePage(1);
                }
            }, 2500);
        } else {
            EventSender.sendDevConfigChangePage(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getConfigType() {
        // Reports the EZ type, matching the task started in startConfig.
        return TuyaConfigTypeEnum.EZ.getType();
    }

    @Override
    protected void onConfigFinished() {
        // Page 5 marks the end of EZ configuration; the AP presenter sends page 6 instead.
        EventSender.sendDevConfigChangePage(5);
    }
}
