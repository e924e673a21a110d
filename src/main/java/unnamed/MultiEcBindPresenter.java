/*
 * Multi-device version of the Wi-Fi bind flow. It always uses EZ configuration with a multi-device
 * model, keeps connecting after a success, and stops on its own after 100 seconds. Each activation
 * message records devId and runs the success steps, and device-list messages update the view
 * before the base handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.EZFailedActivity;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class MultiEcBindPresenter extends EcBindPresenter {
    private String devId;

    public MultiEcBindPresenter(Activity activity, IMultiECBindView iecBindView) {
        super(activity, iecBindView);
    }

    @Override
    protected void createModel(Context context) {
        connectModel = new MultiEzBindModel(context, mHandler);
    }

    @Override
    protected void activate(String token) {
        ((MultiEzBindModel) connectModel).startEzConfig(ssid, password, token);
        startConnecting();
        // The delay matches the 100-second progress timer. Because scheduleStop does nothing here,
        // this message is what ends connecting after a success.
        mHandler.sendEmptyMessageDelayed(1100, 100 * 1000);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                L.d("ECBindPresenter ggg", "ec_active_error");
                // Unlike the base class, an EZ error always opens the failure screen, whatever
                // bindSuccess or AP support say.
                stopConnecting();
                finishWithEzFailure();
                break;
            case 9:
                L.d("ECBindPresenter ggg", "active_success");
                Result result = (Result) msg.obj;
                DeviceBean deviceBean = (DeviceBean) result.getObj();
                devId = deviceBean.getDevId();
                onActiveSuccess();
                break;
            // After the list update, message 16 continues into the base handlers.
            case 16:
                ((IMultiECBindView) view).updateDevList(ApWifiHelper.toFacadeBeans((List<DeviceBean>) ((Result) msg.obj).getObj()));
                // falls through to the base handling
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    protected void scheduleStop() {
    }

    @Override
    protected void finishWithEzFailure() {
        Intent intent = new Intent(activity, EZFailedActivity.class);
        intent.putExtra("ec_password", password);
        intent.putExtra("ec_ssid", ssid);
        ActivityUtils.startActivity(activity, intent, 0, true);
    }

    @Override
    protected void stopConnecting() {
        super.stopConnecting();
        IMultiECBindView multiECBindView = (IMultiECBindView) view;
        multiECBindView.hideProgressBar();
    }

    @Override
    public String getFoundGwId() {
        // Returns the id from the last activation message, not the base class's found gateway id.
        return devId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
