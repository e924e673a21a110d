/*
 * Drives one BLE device link on Android: it connects through the client held by BleLinkManager,
 * finds the write, notify and OTA characteristics, then exchanges packets that BLEJniLib builds
 * and parses. Outgoing requests are queued in requestPackages and written one per setRetryEnabled
 * call. Device notifications go through handleNotifyData, which reports each parsed reply as a
 * numbered result or error. Cloud registration and activation supply the virtual device id and
 * login key that the later pairing and password packets use. Firmware upgrade streams packages
 * from an OtaPackageModel, paced by handler messages.
 */
package com.tuya.ble.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.IBLILinkManagerModel;
import com.tuya.ble.bean.BLEActiveBean;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.ble.bean.BLEOtaBean;
import com.tuya.ble.bean.BLERegisterBean;
import com.tuya.ble.bean.NormalResponseBean;
import com.tuya.ble.bean.NormalResponseSecretBean;
import com.tuya.ble.bean.RequestPackage;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.AesCryptoUtil;
import unnamed.BleLinkManager;
import unnamed.ConnectStatusListener;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import unnamed.OtaPackageModel;
import unnamed.UpgradeInfoModel;

/**
 * Holds the state of a single link, keyed by the configured address. The connect listener
 * registered in the constructor stays on the shared client until onDestroy removes it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLELinkModel extends BaseModel implements IBLILinkManagerModel {

    private BLEDevInfoBean deviceInfo;
    private BLELinkBean linkBean;
    private BLEConfigDevBean configBean;
    private UpgradeInfoModel business;
    private String virtualDevId = null;
    private OnLinkStatusChangeListener statusListener;
    /**
     * Overwritten by every getLocalKey call, so it always holds the key derived from the latest
     * device random and login key.
     */
    private byte[] sessionKey = null;
    private String loginKey = null;
    private String deviceName = "";
    private String devUuId;
    private String address;
    /**
     * True until both a login key and a virtual device id are known; a successful pair reply (type
     * 1, data 0) also clears it.
     */
    private boolean needPairing = true;
    /**
     * Outgoing packets waiting to be written, in order; enqueuePackages replaces the contents and
     * setRetryEnabled removes the head.
     */
    private List<RequestPackage> requestPackages;
    /**
     * While true, a failed writeData also posts 1026; it is set for each streamed OTA package and
     * cleared before the end marker.
     */
    private boolean upgradeInProgress = false;
    private OtaPackageModel upgrader;
    private BLEDevInfoBean scannedDeviceInfo;
    /**
     * Latest known data-point values: replaced by a type 4 query reply, then updated entry by
     * entry by each type 3 report in updateDpStatus.
     */
    private BLEDpResponseBean dpResponse = null;
    private boolean connected = false;
    /**
     * Tracks link state for the configured address; only statuses 16 and 32 change anything, and
     * any other status is ignored.
     */
    private final ConnectStatusListener connectCallback = new ConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == 16) {
                connected = true;
                if (statusListener != null){
                    statusListener.onStatusChanged(mac,status);
                }
            } else if (status == 32) {
                // While startConfig's connect call is still pending, a status of 32 is dropped, so
                // neither connected nor the listener changes until the connect response arrives.
                if (!connecting){
                    connected = false;
                    if (statusListener != null){
                        statusListener.onStatusChanged(mac,status);
                    }
                }
            }
        }
    };
    private IControlCallback dpsCallback;
    /**
     * True from the connect call in startConfig until its response callback runs; connectCallback
     * reads it.
     */
    private boolean connecting = false;

    /**
     * Counts OTA writes, the end marker included, so writeOtaData can insert a 50 ms pause after
     * every sixth data package.
     */
    private int otaPacketCount = 0;
    private String productId;
    /**
     * These six UUIDs stay null until initRemoteDevice matches characteristics by UUID string, so
     * writes issued before service discovery carry null UUIDs.
     */
    private UUID writeServiceUuid = null;
    private UUID writeCharUuid =null;
    private UUID notifyServiceUuid = null;
    private UUID notifyCharUuid=null;
    private UUID otaServiceUuid = null;
    private UUID otaCharUuid=null;


    /**
     * Reads the address, device uuid and product id from the scan data. needPairing starts true
     * when either the stored login key or the virtual device id is empty.
     */
    public BLELinkModel(Context ctx, BLELinkBean bean, SafeHandler handler, OnLinkStatusChangeListener statusListener) {
        super(ctx, handler);
        BLEConfigDevBean configBean = bean.getConfigBean();
        business = new UpgradeInfoModel();
        address = configBean.getAddress();
        devUuId = configBean.getScanDataBean().getDevUuIdString();
        productId = configBean.getScanDataBean().getProductIdString();
        this.configBean = configBean;
        deviceName = this.configBean.getDeviceName();
        this.linkBean = bean;
        loginKey = linkBean.getLoginKey();
        virtualDevId = linkBean.getVirtualDevId();
        if (TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(virtualDevId)){
            needPairing = true;
        } else {
            needPairing = false;
        }
        requestPackages = new ArrayList<>();
        setStatusListener(statusListener);
        // Registration is keyed by the address; onDestroy must run to remove it, or the callback
        // keeps this model reachable from the shared client.
        BleLinkManager.getInstance().getClient().registerConnectStatusListener(this.configBean.getAddress(), connectCallback);
    }

    /**
     * Joins the device random and the login key bytes, random first, into one buffer and passes it
     * to the native key function with length 12 and a 16-byte output. For example, with a
     * 6-character login key from activation and an R-byte random, the buffer is R + 6 bytes long.
     * It requires setDeviceInfo to have run and a login key to be set.
     */
    @Override
    public byte[] getLocalKey() {
        byte[] random = deviceInfo.getRandom();
        byte[] keyBytes = getLoginKey().getBytes();
        byte[] tempInput = new byte[keyBytes.length + random.length];
        System.arraycopy(random, 0, tempInput, 0, random.length);
        System.arraycopy(keyBytes, 0, tempInput, random.length, keyBytes.length);
        byte[] output = new byte[16];
        BLEJniLib.madeSessionKey(tempInput, 4 * 3, output);
        this.sessionKey = output;
        return sessionKey;
    }

    public void setDeviceInfo(BLEDevInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String getMac() {
        return devUuId;
    }

    /**
     * Reuses a virtual device id cached in global preferences under "ble_vid" + region name +
     * product id + device uuid. For region R, product P and uuid U, the key is "ble_vidRPU". Only
     * when that key is empty does it register with the cloud, and success stores the new id under
     * the same key. Either path posts 1013, and a failed registration posts 1014.
     */
    @Override
    public void startRegister() {
        final String mapKey = "ble_vid" + TuyaSmartNetWork.getRegion().name() + productId + getMac();
        String vid = PreferencesGlobalUtil.getString(mapKey);
        if (TextUtils.isEmpty(vid)){
            // Needs scannedDeviceInfo, which is set only when a device-info notification (type 0)
            // has been parsed.
            String authKeyHex = scannedDeviceInfo.getAuthKeyString();
            business.registerDevice(getMac(), authKeyHex, productId, address, new Business.ResultListener<BLERegisterBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, BLERegisterBean bleRegisterBean, String s) {
                    L.d("BLELinkModelhuohuo", "error msg " + businessResponse.getErrorMsg());
                    mHandler.sendMessage(MessageUtil.getCallFailMessage(1014, businessResponse));
                }

                @Override
                public void onSuccess(BusinessResponse result, BLERegisterBean response, String tag) {
                    virtualDevId = response.getDevId();
                    linkBean.setVirtualDevId(virtualDevId);
                    mHandler.sendEmptyMessage(1013);
                    PreferencesGlobalUtil.set(mapKey,virtualDevId);
                }

            });
        } else {
            // A cached id skips the network call, but unlike the success path it is not copied
            // into linkBean.
            virtualDevId = vid;
            mHandler.sendEmptyMessage(1013);
        }
    }

    /**
     * Requires both a virtual device id from startRegister and a parsed device info. Success posts
     * 1015 and failure posts 1016.
     */
    @Override
    public void startActivate() {
        BLEDevInfoBean deviceInfo = scannedDeviceInfo;
        business.activateDevice(virtualDevId, deviceInfo.getAuthKeyString(), productId,
                deviceInfo.getProtocalVersionString(), deviceInfo.getDeviceVersionString(), new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, BLEActiveBean bleActiveBean, String s) {
                        L.d("BLELinkModelhuohuo", "error msg " + businessResponse.getErrorMsg());
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(1016, businessResponse));
                    }

                    @Override
                    public void onSuccess(BusinessResponse result, BLEActiveBean response, String tag) {
                        // Keeps only the first six characters of the returned local key as the
                        // login key; a shorter key makes substring throw inside the callback.
                        loginKey = response.getLocalKey().substring(0,6);
                        linkBean.setLoginKey(loginKey);
                        mHandler.sendEmptyMessage(1015);
                    }

                });
    }


    @Override
    public void onDestroy() {
        // Ends the upgrade-info business object and detaches connectCallback; the link itself is
        // not disconnected here, which stopConfig does.
        business.onDestroy();
        BleLinkManager.getInstance().getClient().unregisterConnectStatusListener(this.configBean.getAddress(), connectCallback);
    }

    public String getLoginKey() {
        return loginKey;
    }

    @Override
    public String getDevId() {
        return virtualDevId;
    }

    /**
     * Returns the configured device name, not devUuId.
     */
    @Override
    public String getUuid() {
        return deviceName;
    }

    @Override
    public boolean isFirstConfig() {
        return needPairing;
    }


    /**
     * Parses one notification with the native parser. A null result means the fragment was
     * buffered and more data is needed. Otherwise the result class and its type pick the reported
     * outcome: device info, pair, reset, data points, password, type 6 values and upgrade
     * acceptance. OTA results are handled before the type switch and return early.
     */
    protected void handleNotifyData(byte[] data) {
        byte[] localKey = null;
        // Until a device info has been parsed there is no random to derive a key from, so the
        // parser receives a null key.
        if (scannedDeviceInfo != null) {
            localKey = getLocalKey();
        }
        Object ret = BLEJniLib.getInstance().parseData(data, localKey);
        if (ret != null){
            Log.d("BLELinkModelhuohuo", "onCharacteristicChanged  "+"...."+ " ret "+ ret.toString());
            // Both start at -1, so a result class that matches no branch falls through to the
            // default case and is ignored.
            int type = -1;
            int data1 = -1;
            if (ret instanceof BLEDevInfoBean){
                type = 0;
            } else if (ret instanceof NormalResponseBean){
                type = ((NormalResponseBean) ret).getType();
                data1 = ((NormalResponseBean) ret).getData();
            } else if (ret instanceof BLEDpResponseBean){
                type = ((BLEDpResponseBean) ret).getType();
            } else if (ret instanceof NormalResponseSecretBean){
                type = ((NormalResponseSecretBean) ret).getType();
                // The secret reply payload is AES-decrypted with the same local key. Empty
                // plaintext becomes -1, otherwise it is parsed as a decimal integer, and
                // non-numeric text throws NumberFormatException.
                String plainText = AesCryptoUtil.decryptBytes(((NormalResponseSecretBean) ret).getData(),localKey,false);
                if (TextUtils.isEmpty(plainText)) {
                    data1 = -1;
                } else {
                    data1 = Integer.valueOf(plainText);
                }
            } else if (ret instanceof BLEOtaBean){
                // Status 0 reports 1025. Status 1 clears the queue and stops pacing, then reports
                // 1026 with code "1004". Any other status is ignored.
                switch (((BLEOtaBean) ret).getStatus()){
                    case 0:// 结束下载
                        resultSuccess(1025,null);
                        break;
                    case 1://升级出错
                        // Pending packages are discarded and the package sender stops, so a
                        // failed upgrade leaves nothing queued.
                        requestPackages.clear();
                        // Drops any pending 102102 messages, the ones writeOtaData posts after
                        // each data package.
                        mHandler.removeMessages(102102);
                        String errorCode = "1004";
                        String errorString = "upgrade fail.";
                        resultError(1026,errorCode,errorString);
                        break;
                }
                return;
            }

            switch (type){
                case 0:
                    // Both scannedDeviceInfo and deviceInfo now point at this bean, so later calls
                    // to getLocalKey and startRegister can use its random and auth key.
                    scannedDeviceInfo = (BLEDevInfoBean) ret;
                    setDeviceInfo(scannedDeviceInfo);
                    resultSuccess(1011,null);
                    break;
                case 1:
                    // Data 0 means the pair succeeded; any other value becomes the error code
                    // string, for example data 3 gives code "3" and message "pair error,3".
                    if (data1 == 0){
                        needPairing = false;
                        resultSuccess(1012,null);
                    } else{
                        String errorCode = String.valueOf(data1);
                        String errorString = "pair error,"+data1;
                        resultError(2012,errorCode,errorString);
                    }
                    break;
                case 2:
                    // A non-zero reset reply is silently ignored.
                    if (data1 == 0){ //重置
                        resultSuccess(2013,null);
                    }
                    break;
                case 3: // dp
                    updateDpStatus(ret);
                    break;
                case 4:// 查询状态
                    // A query reply replaces the whole snapshot that updateDpStatus later merges
                    // into.
                    if (ret instanceof BLEDpResponseBean){
                        dpResponse = (BLEDpResponseBean) ret;
                    }
                    break;
                case 5:
                    if (data1 == 0){ //设置密码
                        resultSuccess(1009,null);
                    } else{
                        String errorCode = String.valueOf(data1);
                        String errorString = "login key set error,"+data1;
                        resultError(1008,errorCode,errorString);
                    }
                    break;
                case 6:
                    // Forwards the raw data value as message 1017 without checking it.
                    mHandler.sendMessage(MessageUtil.getMessage(1017,data1));
                    break;
                case 12:
                    // Zero means the device accepted the upgrade request from startUpgrade, so
                    // streaming of file packages begins here.
                    if (data1 == 0){
                        sendUpgradePackage();
                    } else {
                        String errorCode = String.valueOf(data1);
                        String errorString = "upgrade reject.";
                        resultError(1024,errorCode,errorString);
                    }
                    break;
                default:
                    break;
            }


        } else {
            L.d("BLELinkModelhuohuo", "onCharacteristicChanged  " + "...." + " wait for next package.");
        }
    }

    /**
     * Converts each reported data point into a JSON entry keyed by its id, merges the point into
     * dpResponse and reports the JSON as 1022. A non-data-point result is only logged.
     */
    private void updateDpStatus(Object ret) {
        if (ret instanceof BLEDpResponseBean){
            BLEDpResponseBean dpResponseBean = (BLEDpResponseBean) ret;
            // The device must be present in the local device cache under the virtual device id;
            // its schema map is only needed to decode enum points.
            DeviceBean localDev = TuyaUser.getDeviceInstance().getDev(getDevId());
            Map<String, SchemaBean> schemaMap = localDev.getSchemaMap();
            Map<String,Object> dps = new HashMap<>();
            List<BLEDpBean> dpList = dpResponseBean.getDpList();
            for (BLEDpBean dp : dpList) {
                Object dpValue;
                // Type 4 values are decoded through the schema entry for that id; every other type
                // is decoded without a schema.
                if (dp.getType() == 4){
                    dpValue = dp.getDpValueEnum(schemaMap.get(String.valueOf(dp.getId())));
                } else {
                    dpValue = dp.getDpValueExceptEnum();
                }
                // A null value is left out of the JSON, but the point is still merged into
                // dpResponse below.
                if (dpValue != null){
                    dps.put(String.valueOf(dp.getId()),dpValue);
                }
                // An existing entry with the same id is removed and the new point is appended, so
                // the order changes. For example, ids [1,2,3] updated with id 2 become [1,3,2].
                if (dpResponse != null){
                    BLEDpBean bleDpBean = null;
                    List<BLEDpBean> dpBeans = dpResponse.getDpList();
                    for (BLEDpBean dpBean : dpBeans) {
                        if (dpBean.getId() == dp.getId()){
                            bleDpBean = dpBean;
                            break;
                        }
                    }
                    if (bleDpBean != null){
                        dpResponse.getDpList().remove(bleDpBean);
                        dpResponse.getDpList().add(dp);
                    } else {
                        dpResponse.getDpList().add(dp);
                    }
                } else {
                    // With no prior query reply, the first report starts a snapshot of type 4, the
                    // same type as a query reply.
                    dpResponse = new BLEDpResponseBean();
                    dpResponse.setType(4);
                    dpResponse.getDpList().add(dp);
                }
            }
            // Keys are the ids as strings. For example, points 1 = true and 2 = 5 give
            // {"1":true,"2":5}, with key order up to HashMap.
            String dpStr = new JSONObject(dps).toString();
            resultSuccess(1022,dpStr);

        } else {
            L.e("BLELinkModelhuohuo", "updateDpStatus type wrong.");
        }
    }

    @Override
    public void startConfig() {
        //连接设备
        BleConnectOptions options = new BleConnectOptions.Builder().setConnectRetry(3).
                setConnectTimeout(30000).
                setServiceDiscoverRetry(3).
                setServiceDiscoverTimeout(20000).build();

        // Set before connect so that connectCallback ignores 32 statuses reported while this
        // attempt is running.
        connecting = true;

        BleLinkManager.getInstance().getClient().connect(configBean.getAddress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // The response code is only logged. Any non-null profile moves on to
                // characteristic discovery, and a null profile ends the flow with no further
                // report.
                connecting = false;
                L.d("BLELinkModelhuohuo", "connect onResponse code " + code);
                if (data == null) {
                    L.e("BLELinkModelhuohuo", "data is null... ");
                    return;
                }
                initRemoteDevice(data.getServices());
            }
        });
    }

    @Override
    public void stopConfig() {
        // Disconnects the address but keeps connectCallback registered, so a later 32 status still
        // clears connected.
        BleLinkManager.getInstance().getClient().disconnect(configBean.getAddress());
    }

    /**
     * Queues the native control packages and posts 1907. The callback is told of success when a
     * setRetryEnabled(true) call finds the queue empty, or of failure on the first failed write;
     * either way it is then cleared.
     */
    @Override
    public void setControlCallback(IControlCallback callback) {
        this.dpsCallback = callback;
        List<RequestPackage> data = BLEJniLib.getInstance().createControlPackages();
        enqueuePackages(data);
        mHandler.sendEmptyMessage(1907);
    }


    @Override
    public void sendPackages(List<RequestPackage> packages, IControlCallback callBack) {
        // Any earlier callback is replaced without being notified.
        this.dpsCallback = callBack;
        List<RequestPackage> data = packages;
        enqueuePackages(data);
        mHandler.sendEmptyMessage(1907);
    }

    /**
     * 设备发现流程.
     */
    @Override
    public void startDiscovery() {
        // Writes the device-info request directly, bypassing the request queue; the reply arrives
        // as a type 0 notification.
        byte[] data = BLEJniLib.getInstance().createDeviceInfoRequest();
        writeData(data);
    }

    /**
     * 配对成功回调。
     */
    @Override
    public void onPairSuccess() {
        // Replaces whatever is queued with the pair-success packets and posts 1907.
        enqueuePackages(BLEJniLib.getInstance().createPairSuccessPackages());
        mHandler.sendEmptyMessage(1907);
    }


    /**
     * Writes with a response. Code 0 posts 1908; any other code reports an error to dpsCallback
     * once, clears it, and posts 1026 during an upgrade. When not connected, the data is dropped
     * and only logged, with no callback.
     */
    private void writeData(byte[] data) {
        if (isConnected()){
            BleLinkManager.getInstance().getClient().write(configBean.getAddress(),writeServiceUuid, writeCharUuid, data, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        resultSuccess(1908, null);
                    } else {
                        if (dpsCallback != null){
                            dpsCallback.onError("0","onCharacteristicWrite status");
                            dpsCallback =  null;
                        }
                        if (upgradeInProgress)
                            mHandler.sendEmptyMessage(1026);
                    }
                }
            });
        } else {
            L.e("BLELinkModelhuohuo", "sendData but not connect!");
        }
    }

    /**
     * Writes without a response and paces the stream: after each data package it posts 102102 at
     * once, except that every sixth write resets the counter and delays the post by 50 ms.
     * Counting from zero, packages 1 to 5 post at once and package 6 posts after 50 ms.
     */
    private void writeOtaData(byte[] data, final boolean isOverPackage) {
        if (isConnected()){
            otaPacketCount ++;
            BleLinkManager.getInstance().getClient().writeNoRsp(configBean.getAddress(),otaServiceUuid, otaCharUuid, data, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {

                }
            });
            // The end marker schedules nothing, which ends the 102102 chain.
            if (!isOverPackage) {
                if (otaPacketCount > 5){
                    otaPacketCount = 0;
                    mHandler.sendEmptyMessageDelayed(102102,50);
                } else {
                    mHandler.sendEmptyMessage(102102);
                }
            }

        } else {
            L.e("BLELinkModelhuohuo", "sendOtaData,but none connect...");
        }
    }

    @Override
    public void startSetPassword() {
        // Uses the login key from activation; with no key set, the native call receives null.
        List<RequestPackage> data = BLEJniLib.getInstance().createPasswordPackages(getLoginKey());
        enqueuePackages(data);
        mHandler.sendEmptyMessage(1907);
    }

    @Override
    public void startPair() {
        // getLocalKey runs here and refreshes sessionKey, so a device info and a login key must
        // both exist before pairing.
        List<RequestPackage> data =  BLEJniLib.getInstance().createPairPackages(getMac(), getLoginKey(), getLocalKey());
        enqueuePackages(data);
        mHandler.sendEmptyMessage(1907);
    }

    @Override
    public void startUpgrade(String filePath,  final BLELinkPresenter.OnUpgradeListener listener) {
        // The reader must exist before the device accepts the request, because a type 12 reply
        // with data 0 calls sendUpgradePackage, which reads from it.
        upgrader = new OtaPackageModel(mContext,mHandler,filePath);
        List<RequestPackage> data = BLEJniLib.getInstance().createUpgradeRequestPackages();
        enqueuePackages(data);
        mHandler.sendEmptyMessage(1907);
    }

    @Override
    public void sendUpgradePackage() {
        // A null package means either the file is fully read, so the end marker is sent, or the
        // reader is still buffering, so this waits for another trigger. The last-chunk flag is
        // read before nextPackage starts a read, which sets it on the reader's thread.
        boolean lastChunk = upgrader.isLastChunk();
        RequestPackage otaPackage = upgrader.nextPackage();
        if (otaPackage == null) {
            if (lastChunk){
                L.d("BLELinkModelhuohuo", "isUpgradeDataReadOver !!!");
                upgradeInProgress = false;
                writeOtaData(BLEJniLib.getInstance().createUpgradeEndData(),true);
            } else {
                L.d("BLELinkModelhuohuo", "read file cache .. wait...");
            }
        } else {
            L.e("BLELinkModelhuohuo", "request send a upgrade data package !!!");
            // Marking the upgrade active makes a failed ordinary write also post 1026 until the
            // end marker is sent.
            upgradeInProgress = true;
            writeOtaData(otaPackage.getData(),false);
        }
    }

    /**
     *
     * @param data 新请求的package list.
     */
    private void enqueuePackages(List<RequestPackage> data) {

        if (!requestPackages.isEmpty()){
            L.e("BLELinkModelhuohuo", "mRequestPackageList not null!! something wrong...");
            requestPackages.clear();
        }
        requestPackages.addAll(data);
    }

    /**
     * Each call writes at most one packet, the head of the queue, and removes it. Once the queue
     * is empty, a call with isWriteOver true reports success to dpsCallback once and clears it;
     * with false it only logs.
     */
    @Override
    public void setRetryEnabled(boolean isWriteOver) {
        RequestPackage requestPackage;
        if (requestPackages != null && !requestPackages.isEmpty()){
            requestPackage = requestPackages.get(0);
            writeData(requestPackage.getData());
            // The packet is removed right after the asynchronous write starts, even when writeData
            // dropped it because the link was down, so it is never resent.
            requestPackages.remove(requestPackage);
        } else{
            if (isWriteOver) {
                if (dpsCallback != null){
                    dpsCallback.onSuccess();
                    dpsCallback = null;
                }
            } else {
                L.e("BLELinkModelhuohuo", "sendARequestPackage ,but list is null.");
            }
        }
    }

    /**
     * Scans every characteristic of every service and matches three fixed UUID strings. Each match
     * records that service's UUID together with the characteristic UUID, and a later match of the
     * same UUID overwrites an earlier one.
     */
    private void initRemoteDevice(List<BleGattService> data) {
        for (BleGattService service : data) {
            L.d("BLELinkModelhuohuo", "initRemoteDeviceFrame service uuid:" + service.getUUID().toString());
            for (BleGattCharacter character : service.getCharacters()) {
                L.d("BLELinkModelhuohuo", "characterId uuid:" + character.getUuid().toString());
                if (character.getUuid().toString().equals("00002b10-0000-1000-8000-00805f9b34fb")) {
                    writeServiceUuid = service.getUUID();
                    notifyCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals("00002b11-0000-1000-8000-00805f9b34fb")) {
                    notifyServiceUuid = service.getUUID();
                    writeCharUuid = character.getUuid();
                } else if (character.getUuid().toString().equals("00002b12-0000-1000-8000-00805f9b34fb")){
                    otaServiceUuid = service.getUUID();
                    otaCharUuid = character.getUuid();
                }
            }
        }
        // Notifications are enabled only when the checked UUIDs were all found; otherwise the flow
        // stops with a log line and no result.
        if (writeServiceUuid == null|| writeCharUuid == null
                || notifyCharUuid == null
                || otaServiceUuid == null
                || otaCharUuid == null){
            L.d("BLELinkModelhuohuo", "initRemoteDeviceData ... data error.");
        } else {
            // Every notification value goes to handleNotifyData. A successful subscription posts
            // 1010, and a failed one is only logged.
            BleLinkManager.getInstance().getClient().notify(configBean.getAddress(),notifyServiceUuid, notifyCharUuid, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    handleNotifyData(value);
                }
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        resultSuccess(1010, null);
                    } else {
                        // set notify fail;
                        L.e("BLELinkModelhuohuo", "notify  set fail ... " + code);
                    }
                }
            });
        }
    }

    @Override
    public int getUpgradeState() {
        // Reports 0 until startUpgrade has created a reader.
        return upgrader != null ? upgrader.getProgress() : 0;
    }

    /**
     * Reflects only connectCallback's last status 16 or 32, not a live query of the client.
     */
    private boolean isConnected() {
        return connected;
    }

    @Override
    public BLEDevInfoBean getDevInfo() {
        return deviceInfo;
    }

    @Override
    public BLEDpResponseBean getDpResponse() {
        return dpResponse;
    }

    private void setStatusListener(OnLinkStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public BLELinkBean getLinkBean() {
        return linkBean;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    /**
     * Receives the address and raw status each time connectCallback accepts a 16 or 32 status.
     */
    public interface OnLinkStatusChangeListener{
        void onStatusChanged(String mac, int status);
    }
}
