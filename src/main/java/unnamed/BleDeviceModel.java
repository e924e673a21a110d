/*
 * Keeps the list of scanned BLE devices that BLEPresenter's scan listener reports, and fetches
 * missing device names from the cloud. The constructor registers scanListener with BLEPresenter,
 * and onDestroy clears it and calls onDestroy on configBusiness, so the two calls pair up. Each
 * batch from onDevicesFound is filtered against devList, new beans are appended, and
 * requestBleConfig runs for each of them. Handler messages 1015, 1013 and 909 tell the owner that
 * the list, a name or the scan state changed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLEConfigExBean;
import com.tuya.ble.model.IBLEModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceModel extends BaseModel implements IBLEModel {

    private List<BLEConfigDevBean> devList = new ArrayList<>();

    private BLEPresenter.OnBLEScanListener scanListener = new BLEPresenter.OnBLEScanListener() {

        @Override
        public void onDevicesFound(List<BLEConfigDevBean> configDevList) {
            // New beans are found with contains(), so BLEConfigDevBean.equals decides what counts
            // as a duplicate. A batch with nothing new sends no message and starts no request.
            if (null != configDevList) {
                List<BLEConfigDevBean> addList=new ArrayList<>();
                for (BLEConfigDevBean devBean : configDevList) {
                    if(!devList.contains(devBean)){
                        addList.add(devBean);
                    }
                }
                if(!addList.isEmpty()) {
                    devList.addAll(addList);
                    mHandler.sendEmptyMessage(1015);
                    for (BLEConfigDevBean devBean : addList) {
                        requestBleConfig(devBean);
                    }
                }else{
                    Log.d("dev","addList.isEmpty()... ");
                }
            }
        }

        @Override
        public void onScanTimeout() {
            Log.d("dev", "扫描超时");

        }

        @Override
        public void onScanStopped() {
            mHandler.sendEmptyMessage(909);
        }
    };

    public BleDeviceModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
        BLEPresenter.getInstance().setScanListener(scanListener);
    }

    @Override
    public void removeDevice(BLEConfigDevBean curBean) {
        if (null != curBean) {
            devList.remove(curBean);
        }
    }

    @Override
    public void startScan(boolean isClearCache) {
        BLEPresenter.getInstance().startScan(isClearCache);
    }

    @Override
    public List<BLEConfigDevBean> getDevices() {
        // Returns a new list filled with the cloneObj() result of each entry; adding to or
        // removing from it leaves devList unchanged.
        List<BLEConfigDevBean> curList = new ArrayList<>();
        for (BLEConfigDevBean devBean : devList) {
            curList.add((BLEConfigDevBean) devBean.cloneObj());
        }
        return curList;
    }

    private UpgradeInfoModel configBusiness = new UpgradeInfoModel();

    public void requestBleConfig(final BLEConfigDevBean curBean) {
        Log.d("dev", "requestBLEConfig... " + curBean);
        // The cloud lookup runs only when the name is empty or the literal string "NULL". On
        // success the name and extra config are stored on the bean held in devList, and then 1013
        // is sent. A failure is only logged and leaves the name unset.
        if (TextUtils.isEmpty(curBean.getDeviceName()) || curBean.getDeviceName().equals("NULL")) {
            configBusiness.requestActivationConfig(curBean.getScanDataBean().getDevUuIdString(), curBean.getScanDataBean().getProductIdString(), new Business.ResultListener<BLEConfigExBean>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, BLEConfigExBean bleConfigExBean, String s) {
                    Log.d("dev", "requestBLEConfig... success " + bleConfigExBean);
                    curBean.setBleConfigExBean(bleConfigExBean);
                    curBean.setDeviceName(bleConfigExBean.getDevName());
                    mHandler.sendEmptyMessage(1013);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, BLEConfigExBean bleConfigExBean, String s) {
                    Log.d("dev", "bleConfigGet onFailure " + businessResponse.getErrorMsg());
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        configBusiness.onDestroy();
        BLEPresenter.getInstance().clearScanListener(scanListener);
    }


}
