/*
 * Drives AP-mode pairing for a bind screen. startConfig runs the base setup and then asks the
 * shared BindDeviceManager to start an AP task with the ssid, password and token held by
 * BaseBindPresenter. Progress callbacks from the base class become page-change events through
 * EventSender, and some of them are delayed 2500 ms on mHandler.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;

public class ApBindDevicePresenter extends BaseBindPresenter implements DeviceConfigStatusEvent {


    public ApBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Runs after the base setup. BindDeviceManager stops any task that is already running
        // before it starts this AP one.
        BindDeviceManager.getInstance().startApConfig(activity, ssid, password, token);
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
    protected void onDeviceAdded(String devId) {
        super.onDeviceAdded(devId);
        // Switches to page 3 only after a 2500 ms delay on mHandler, once the base handling is
        // done, not at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(3);
            }
        }, 2500l);

    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        L.d("BindDevicePresenter ggg", "onConfigFailure: " + error);
        // Code 1007 is the case in which BindDeviceTask parses a per-device error list; it goes to
        // page 1 after 2500 ms. Any other code, null included, goes to page 4 at once, since
        // "1007".equals(null) is false.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendDevConfigChangePage(1);
                }
            }, 2500);
        } else {
            EventSender.sendDevConfigChangePage(4);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getConfigType() {
        // Reports the AP type, matching the task started in startConfig.
        return TuyaConfigTypeEnum.AP.getType();
    }

    @Override
    protected void onConfigFinished() {
        // Page 6 marks the end of AP configuration; the EZ presenter uses page 5 here.
        EventSender.sendDevConfigChangePage(6);
    }
}
