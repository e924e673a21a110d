/*
 * Runs activation of a list of scanned mesh devices one device at a time, turning messages posted
 * by BlueMeshLoginModel and MeshLoginHelper on the shared mHandler into the next step. start()
 * arms the overall timeout and calls tryNextDevice, which logs in to the first device with
 * attempts left. Message 16 leads to an auth-key query, 66 to address reassignment, 1 to cloud
 * registration, and 7 to the listener and then the next device. Codes 2, 8, 64 and 70 stop the
 * current login, report to the listener and move on after one second. stop() or the timeout sets
 * destroyed, which turns later messages into no-ops.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.HashMap;
import java.util.List;

public class BlueMeshActivatorPresenter extends BasePresenter implements ITuyaBlueMeshActivator {
    protected boolean destroyed;
    /**
     * Overall deadline in seconds for the whole run. The constructor replaces the 100 default with
     * the builder's value, and startTimeoutTimer multiplies it by 1000, so 100 gives a 100000 ms
     * delay.
     */
    private int timeoutSeconds = 100;
    protected final ITuyaBlueMeshActivatorListener listener;
    protected final BlueMeshLoginModel blueMeshModel;
    private List<SearchDeviceBean> searchDevices;
    /**
     * Attempts left per device. An entry is removed after configuration succeeds or when its count
     * is used up, so a missing key means the device gets no further attempts.
     */
    private HashMap<SearchDeviceBean, Integer> retryCounts;
    private MeshLoginHelper statusHelper;

    public BlueMeshActivatorPresenter(ActivatorBuilder2 builder) {
        super(TuyaSdk.getApplication());
        timeoutSeconds = builder.getTimeOut();
        listener = builder.getListener();
        // The model and the status helper both get this presenter's mHandler, so their results
        // come back here through handleMessage.
        blueMeshModel = new BlueMeshLoginModel(builder, mHandler);
        searchDevices = builder.getSearchDeviceBeans();

        retryCounts = new HashMap<>();
        for (SearchDeviceBean searchDeviceBean : searchDevices) {
            // Each count starts at 3 and tryNextDevice lowers it before every login, so each
            // device gets up to three login attempts.
            retryCounts.put(searchDeviceBean, 3);
        }
        statusHelper = new MeshLoginHelper(TuyaSdk.getApplication(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After stop(), every pending message is ignored, including delayed retries.
        if (destroyed) {
            return true;
        }
        switch (msg.what) {
            case 2:
            case 8:
            case 64:
            case 70:
                // Stopping the login first clears the model's action callbacks and disconnects the
                // device, so a late callback from this attempt cannot feed into the retry.
                blueMeshModel.stopLogin();
//                依次尝试，失败后暂停1s
                if (listener != null) {
                    listener.onFailure(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                }
                statusHelper.cancelQuery();
                // tryNextDevice checks destroyed, so a retry that fires after stop() does nothing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryNextDevice();
                    }
                },1000l);
                break;
            case 16:
                L.d("TuyaBlueMeshActivator", "login out_of_mesh");
                // The Result carries the device that just logged in; case 66 later reads it back
                // through statusHelper.getSearchDevice().
                statusHelper.queryAuthKey((SearchDeviceBean) ((Result) msg.obj).getObj());
                break;
            case 1:
                L.d("TuyaBlueMeshActivator", "config mesh success and remove search");
                SearchDeviceBean searchDeviceBean = (SearchDeviceBean) ((Result) msg.obj).getObj();
                // With its entry gone, tryNextDevice skips this device even if cloud registration
                // then fails with code 8.
                retryCounts.remove(searchDeviceBean);
                //               添加到云端
                blueMeshModel.addSubDeviceToCloud(searchDeviceBean.getVersion(), HexUtils.toProductKey(searchDeviceBean.getProductId()));
                break;
            case 7:
                BlueMeshSubDevBean subDevBean = (BlueMeshSubDevBean) ((Result) msg.obj).getObj();
                //               刷新位置信息
                GwBusiness business = new GwBusiness();
                business.gwLocationUpdate(subDevBean.getDevId());
                if (listener != null) {
                    listener.onSubDeviceFound(subDevBean);
                }
                tryNextDevice();
                break;
            case 65:
                // Codes 65, 67 and 69 only ask the helper to query again; the device stays
                // connected meanwhile.
                statusHelper.retryQuery();
                break;
            case 66:
                AuthKeyModel.AuthKeyUuidBean authKeyUUIDBean = (AuthKeyModel.AuthKeyUuidBean) ((Result) msg.obj).getObj();
                L.e("TuyaBlueMeshActivator", "getAuthkey success " + authKeyUUIDBean.getUuid());
                // The key must be on the model before the address reset, because
                // addSubDeviceToCloud later reads its uuid and md5.
                blueMeshModel.setAuthKeyInfo((AuthKeyModel.AuthKeyUuidBean) ((Result) msg.obj).getObj());
                statusHelper.cancelQuery();
                // 分配新的MeshAddress
                blueMeshModel.resetDeviceAddress(statusHelper.getSearchDevice());
                break;
            case 67:
            case 69:
                statusHelper.retryQuery();
                break;
            case 136:
                L.d("TuyaBlueMeshActivator", "WHAT_TIME_OUT " + timeoutSeconds);
                // stop() tears down first, so results that arrive late are dropped.
                stop();
                if (listener != null) {
                    listener.onFailure("13011", "time out");
                    // onStart is the same call tryNextDevice uses to report that the list is
                    // finished.
                    listener.onStart();
                }
                break;
        }
        return false;
    }

    @Override
    public void start() {
        // Clearing destroyed lets a stopped presenter run again, and the timeout is armed before
        // the first login so it covers the whole run.
        destroyed = false;
        startTimeoutTimer();
        tryNextDevice();
    }

    protected void startTimeoutTimer() {
        mHandler.sendEmptyMessageDelayed(136, timeoutSeconds * 1000);
    }

    protected void tryNextDevice() {
        if (destroyed) {
            return;
        }
        // Devices are tried in list order. The first one with attempts left has its count lowered
        // before login. Exhausted entries are removed, and once none remain listener.onStart() reports
        // the end.
        for (SearchDeviceBean searchDeviceBean : searchDevices) {
            Integer retryCount = retryCounts.get(searchDeviceBean);
            if (retryCount != null && retryCount > 0) {
                // The count is lowered before login. With a count of 1 the stored value becomes 0,
                // and the next pass removes the device.
                retryCounts.put(searchDeviceBean, retryCount - 1);
                blueMeshModel.login(searchDeviceBean, "123456");
                return;
            }
            retryCounts.remove(searchDeviceBean);
        }
        // Cancels the pending timeout so it cannot fire after the end has been reported.
        mHandler.removeMessages(136);
        if (listener != null) {
            listener.onStart();
        }
    }


    @Override
    public void stop() {
        super.onDestroy();
        // The flag is set before the helper and model are torn down, so any message they post
        // afterwards is ignored by handleMessage.
        destroyed = true;
        statusHelper.onDestroy();
        mHandler.removeMessages(136);
        blueMeshModel.onDestroy();
    }

}
