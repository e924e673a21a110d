/*
 * Implements ITuyaDevice for a device reached over Bluetooth LE, which is known by both a cloud
 * devId and a BLE uuid. The constructor registers notify and config listeners with BLEPresenter
 * for the uuid. Notifications update the cached data points, report changes to the cloud through
 * UpgradeInfoModel and pass the raw string to the registered IDevListener, while config events
 * become network status changes. Publishing and unbinding go through BLEPresenter, removal and
 * renaming through TuyaSmartDevice, and several other interface methods do nothing or only log.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleTuyaDevice implements ITuyaDevice {

    private String uuid;
    private String devId;
    private IDevListener devListener;
    private Context context;
    private UpgradeInfoModel business;

    public BleTuyaDevice(Context context, String devId, String uuid) {
        this.uuid = uuid;
        this.devId = devId;
        this.context = context;
        business = new UpgradeInfoModel();
        BLEPresenter.getInstance().setNotifyListener(this.uuid, new BLELinkPresenter.OnBLENotifyListener() {
            @Override
            public void onNotify(String dpStr) {
                L.e("TuyaBLEDevicedev", "onNotifyDpStatus onDpUpdate " + dpStr);
                // The notification is parsed as a JSON object into an ordered map from data point
                // id to value.
                LinkedHashMap<String, Object> map = JSONObject.parseObject(dpStr, new TypeReference<LinkedHashMap<String, Object>>() {
                });
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                if (deviceBean != null) {
                    Map<String, Object> dps = deviceBean.getDps();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        // Reports the whole string once, as soon as any key is missing from the
                        // cached dps or holds a different value, then merges all keys into the
                        // cache. For example, with cache {"1":true} and notify {"1":true,"2":5},
                        // key 1 matches and key 2 is missing, so it reports and the cache becomes
                        // {"1":true,"2":5}. A notify equal to the cache reports nothing.
                        if (dps.get(key) ==null || (dps.get(key)!=null&& !entry.getValue().equals(dps.get(key)))){
                            reportDps(dpStr);
                            dps.putAll(map);
                            break;
                        }
                    }
                }
                // The listener receives every notification, whether or not it changed anything,
                // including when TuyaUser has no bean for devId.
                if (devListener != null) {
                    devListener.onDpUpdate(devId, dpStr);
                }
            }

            @Override
            public void onCommandSent() {
            }
        });
        BLEPresenter.getInstance().setConfigListener(this.uuid, new BLELinkPresenter.OnBLEConfigListener() {
            @Override
            public void onConfigSuccess(String deviceCid, String deviceMac, String joinToken) {

                if (null != devListener) {
                    devListener.onNetworkStatusChanged(deviceCid, true);
                }
            }

            @Override
            public void onConfigFail(String deviceCid, String deviceMac, String joinToken,
                                     String errorCode, String errorMessage) {

                if (null != devListener) {
                    devListener.onNetworkStatusChanged(deviceCid, false);
                }
            }

            @Override
            public void onDisconnect(String deviceCid, String deviceMac, String joinToken, boolean isOta) {
                if (null != devListener) {
                    // A disconnect flagged as OTA does not mark the device offline.
                    if (!isOta) {
                        devListener.onNetworkStatusChanged(deviceCid, false);
                    }
                }
            }
        });
    }


    /**
     * The report's outcome is only logged; the cached dps were already merged before this call.
     */
    private void reportDps(String dpStr) {
        business.reportDps(devId, dpStr,new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bleUpgradeInfoBean,
                                  String errorMessage) {
                L.d("TuyaBLEDevicedev", "bleDeviceDpReport  onFailure:" + businessResponse.getErrorCode()+"  "+businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bleUpgradeInfoBean,
                                  String errorMessage) {
                L.d("TuyaBLEDevicedev", "bleDeviceDpReport  onSuccess " + bleUpgradeInfoBean);

            }
        });
    }

    @Override
    public void removeDevice(final IControlCallback iControlCallback) {
        // With a uuid, the cloud removal must succeed first; then sendControl goes to the device
        // over BLE, its result is ignored, and the caller's onSuccess fires right away. Without a
        // uuid, only the cloud removal runs.
        if (!TextUtils.isEmpty(uuid)) {
            // devId fills both id arguments.
            TuyaSmartDevice.getInstance().removeDevice(TuyaSmartSdk.getContext(), devId, devId, new IControlCallback(){
                @Override
                public void onError(String code, String error) {
                    if (iControlCallback != null) {
                        iControlCallback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    BLEPresenter.getInstance().sendControl(uuid, new IControlCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                    if (iControlCallback != null) {
                        iControlCallback.onSuccess();
                    }
                }
            });
        } else {
            TuyaSmartDevice.getInstance().removeDevice(TuyaSmartSdk.getContext(), devId, devId, iControlCallback);
        }
    }

    @Override
    public void renameDevice(String name, IControlCallback iControlCallback) {
        TuyaSmartDevice.getInstance().renameDevice(TuyaSmartSdk.getContext(), devId, devId, name, iControlCallback);
    }

    @Override
    public void publishDps(String dps, IControlCallback iControlCallback) {
        // Sends both ids through BLEPresenter; the overload below that takes a mode does nothing,
        // so its callback is never invoked.
        BLEPresenter.getInstance().publishDps(devId, dps, uuid, iControlCallback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback iControlCallback) {
        //暂不支持
    }

    @Override
    public void registerDevListener(IDevListener iDevListener) {
        // Only one listener is held, so registering again replaces the previous one.
        this.devListener = iDevListener;
    }

    @Override
    public void unRegisterDevListener() {
        devListener = null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getDp(String dps, IControlCallback iControlCallback) {
        L.e("TuyaBLEDevicedev", "TuyaBLEDevice getDp:" + dps);
    }

    @Override
    public void setHardwareUpgradeListener(IFirmwareUpgradeListener iFirmwareUpgradeListener) {

    }

    @Override
    public void stopHardwareUpgrade() {

    }

    @Override
    public void resetFactory(IControlCallback iControlCallback) {
        // Behaves exactly like removeDevice, including the BLE command sent after the cloud
        // removal succeeds.
        removeDevice(iControlCallback);
    }

    @Override
    public void upgradeFirmware(FirmwareUpgradeEnum firmwareUpgradeEnum) {

    }

    @Override
    public void getFirmwareUpgradeInfo(IHardwareUpdateInfo iHardwareUpdateInfo) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {
        L.e("TuyaBLEDevicedev", "TuyaBLEDevice getDeviceProperty");
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long start, int span, String dps, IGetDataPointStatCallback callback) {
        L.e("TuyaBLEDevicedev", "TuyaBLEDevice getDataPointStat");
    }

    @Override
    public void saveDeviceProperty(String key, String value, IControlCallback callback) {
        L.e("TuyaBLEDevicedev", "TuyaBLEDevice saveDeviceProperty");
    }

    @Override
    public void getDpList(List<String> list, IControlCallback callback) {

    }

    @Override
    public void queryData(String dps, IControlCallback callback) {
    }


}
