/*
 * Drives one Bluetooth LE device link through configuration, data-point publishing and firmware
 * upgrade. The presenter builds a BLELinkModel that posts its events to the presenter's handler.
 * handleMessage turns each event into the next model call, so configuration moves through pairing,
 * registering, activating and setting a password, and ends at a pair-success message or a failure.
 * Config, notify and upgrade listeners receive the outcomes, and config listeners are dropped
 * after every disconnect notification. publishDps converts a JSON dp map into typed byte packages,
 * packs them with the link's local key and hands them to the model to send.
 */
package com.tuya.ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.ble.bean.RequestPackage;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.ble.model.BLELinkModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.EnumSchemaExBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ByteArrayNumberUtil;
import unnamed.HexCodec;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLELinkPresenter extends BasePresenter {

    /**
     * Config listeners receive the device id, mac and uuid read from the link model at the moment
     * of each callback; onDisconnect also carries whether an upgrade had started.
     */
    public interface OnBLEConfigListener {
        void onConfigSuccess(String devId, String mac, String uuid);

        void onConfigFail(String devId, String mac, String uuid, String errorCode, String errorMsg);
        void onDisconnect(String devId, String mac, String uuid, boolean isUpgrading);
    }

    /**
     * onNotify receives the text of the Result carried by message 1022 when that text is
     * non-empty; onCommandSent is called for message 2013.
     */
    public interface OnBLENotifyListener {
        void onNotify(String dpStr);
        void onCommandSent();
    }

    /**
     * Upgrade callbacks: start comes on message 1025, progress on 102102 with the model's upgrade
     * state, and failure on 1024, 1026 or 120121 with the Result's code and text.
     */
    public interface OnUpgradeListener {
        void onUpgradeStart();
        void onUpgradeProgress(int progress);
        void onUpgradeFail(String code,String error);
    }

    private static final String TAG = "BLELinkPresenterdevlog";

    /**
     * Configuration states: startConfig runs only from NONE, and isConfiguring counts PAIR and
     * SET_PASSWORD as in progress.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_PAIR = 4;
    private static final int STATUS_SUCCESS = 5;
    private static final int STATUS_SET_PASSWORD = 6;

    /**
     * Link status value from the model that triggers notifyDisconnect; configStatus is left
     * unchanged on this path.
     */
    private static final int LINK_DISCONNECTED = 32;

    private int configStatus = STATUS_NONE;

    /**
     * Reported to config listeners in onDisconnect; it is set true only when an upgrade start
     * message arrives while an upgrade listener is present.
     */
    private boolean upgrading = false;


    /**
     * Ordered list without duplicates, emptied after each disconnect notification, so listeners
     * must be added again for later links.
     */
    private List<OnBLEConfigListener> configListeners;
    OnBLENotifyListener notifyListener;
    private OnUpgradeListener upgradeListener;

    /**
     * Reacts only to the disconnected status; other status values are ignored.
     */
    private BLELinkModel.OnLinkStatusChangeListener linkStatusListener=new BLELinkModel.OnLinkStatusChangeListener() {

        @Override
        public void onStatusChanged(String uuid,int linkStatus) {
            if (linkStatus== LINK_DISCONNECTED){
                notifyDisconnect();
            }
        }
    };
    /**
     * The model that does the Bluetooth work; the getters and configuration steps of this
     * presenter delegate to it.
     */
    private IBLILinkManagerModel linkManager;

    public BLELinkPresenter(Context context, BLELinkBean bleLinkBean){
        // Passing mHandler lets the model post its events back into handleMessage on this
        // presenter.
        linkManager=new BLELinkModel(context, bleLinkBean, mHandler,linkStatusListener);
        configListeners = new ArrayList<>();

        // The bean's listener is registered first; addConfigListener skips it if it is null.
        addConfigListener(bleLinkBean.getListener());

        upgrading = false;
    }

    public boolean isConfigSuccess() {
        return configStatus == STATUS_SUCCESS;
    }

    public boolean isConfiguring() {
        return configStatus != STATUS_NONE && configStatus != STATUS_SUCCESS;
    }

    public String getUuid(){
        return linkManager.getMac();
    }

    public String getDevId(){
        return linkManager.getDevId();
    }

    public String getProductId(){
        return linkManager.getProductId();
    }

    /**
     * Resets to NONE so startConfig can run again, stops the model's configuration, then reports
     * to every listener; unlike a disconnect, the listeners stay registered.
     */
    private void onConfigFail(String errorCode, String errorMsg) {
        L.d(TAG,"configFail  ... call disconnect.... errorCode "+errorCode+"  "+errorMsg);

        configStatus = STATUS_NONE;
        linkManager.stopConfig();
        if (!configListeners.isEmpty()) {
            for (OnBLEConfigListener linkManagerListener : configListeners) {
                linkManagerListener.onConfigFail(linkManager.getDevId(), linkManager.getMac(), linkManager.getUuid(), errorCode, errorMsg);
            }
        }
    }

    private void onConfigSuccess(){
        if (!configListeners.isEmpty()) {
            // A listener may add another (a relink rebuilds an open panel's device), so a copy
            // is walked.
            for (OnBLEConfigListener linkManagerListener : new ArrayList<>(configListeners)) {
                L.e(TAG,"configSuccess  ... "+linkManagerListener+"devId "+linkManager.getDevId());
                linkManagerListener.onConfigSuccess(linkManager.getDevId(),linkManager.getMac(),linkManager.getUuid());
            }
        }
    }

    /**
     * Used for messages 1017 and 1019: unlike the link-status path it also resets configStatus, so
     * a new startConfig is accepted.
     */
    private void resetAndDisconnect() {
        configStatus = STATUS_NONE;
        notifyDisconnect();
    }

    private void notifyDisconnect(){
        L.e(TAG,"notifyDisconnect... "+configListeners.size());
        // Each listener is told once, then the whole list is cleared.
        if (!configListeners.isEmpty()){
            for (OnBLEConfigListener linkManagerListener : configListeners) {
                linkManagerListener.onDisconnect(linkManager.getDevId(),linkManager. getMac(),linkManager. getUuid(), upgrading);
            }
            clearConfigListeners();
        }
    }

    private void handleResultError(Result result) {
        onConfigFail(result.getErrorCode(), result.getError());
    }


    /**
     * Starts only from NONE, and does not change configStatus itself, so repeated calls are not
     * blocked until a pair or password step sets the status.
     */
    public void startConfig() {
        L.d(TAG,  "startConfig... mConfigStatus "+configStatus);
        if (configStatus == STATUS_NONE) {
            // 开始配网
            linkManager.startConfig();
        } else {
            L.e(TAG, "startConfig,but config ing...");
        }
    }

    public void setControlCallback(IControlCallback iControlCallback) {
        linkManager.setControlCallback(iControlCallback);
    }

    /**
     * The listener is kept here for the handler callbacks and is also passed to the model.
     */
    public void startUpgrade(String binPackagePath,OnUpgradeListener listener){
        upgradeListener = listener;
        linkManager.startUpgrade(binPackagePath,listener);
    }

    /**
     * Returns without sending when the JSON parses to null or DevUtil.checkReceiveCommond rejects
     * the map; devId is passed as both of its id arguments.
     */
    public void publishDps(String devId, String dps, IControlCallback callback) {

        // LinkedHashMap keeps the dp order of the JSON text, which fixes the order of the id, type
        // and value lists built below.
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (dpsMap == null || !DevUtil.checkReceiveCommond(devId, devId, dpsMap)) {
            return;
        }
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        List<Integer> idList = new ArrayList<>();
        List<Integer> typeList = new ArrayList<>();
        List<RequestPackage> valueList = new ArrayList<>();
        // Each dp adds its id, then one type code and one value package: bool 1, value 2, string
        // 3, enum 4. Example: {"1":true,"3":"mid"} with dp 1 bool and dp 3 enum ranged [low, mid,
        // high] gives ids [1,3], types [1,4] and value bytes [1] and [1].
        for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String dpId = entry.getKey();
            Object dpValue = entry.getValue();
            SchemaBean curSchema = schemaBeanMap.get(dpId);
            // The loop stops at the first dp id that has no schema entry, so that dp and every
            // later one are left out.
            if (curSchema == null) {
                break;
            }
            idList.add(Integer.valueOf(dpId));

            switch (curSchema.getSchemaType()) {
                case "bool":
                    typeList.add(1);
                    valueList.add(toBoolPackage(dpValue));
                    break;
                case "string":
                    valueList.add(toStringPackage(dpValue));
                    typeList.add(3);
                    break;
                case "value":
                    typeList.add(2);
                    valueList.add(toIntPackage(dpValue));
                    break;

                case "enum":
                    valueList.add(toEnumPackage(curSchema, dpValue));
                    typeList.add(4);
                    break;
            }
        }
        // Values and their lengths are split into parallel arrays, indexed like idArray and
        // typeArray, for the native packer.
        byte[][] valueArray = new byte[valueList.size()][];
        int[] lens = new int[valueList.size()];

        for (int i = 0; i < valueList.size(); i++) {
            valueArray[i] = valueList.get(i).getData();
            lens[i] = valueList.get(i).getLen();
        }
        int[] idArray = toIntArray(idList);
        int[] typeArray = toIntArray(typeList);
        // BLEJniLib packs the dps with the link's local key into request packages, which the model
        // then sends with the caller's callback.
        List<RequestPackage> packages = BLEJniLib.getInstance().packDps(idArray, typeArray, lens, valueArray, linkManager.getLocalKey());

        linkManager.sendPackages(packages, callback);
    }

    /**
     * Casts the dp value to Integer, so a JSON number parsed as another type throws
     * ClassCastException; the bytes come from ByteArrayNumberUtil.intToBytes.
     */
    private RequestPackage toIntPackage(Object dpValue) {
        byte[] data = ByteArrayNumberUtil.intToBytes((Integer) dpValue);
        RequestPackage requestPackage = new RequestPackage(data);
        return requestPackage;
    }

    /**
     * Any value is turned into text with String.valueOf before HexCodec converts it to bytes.
     */
    private RequestPackage toStringPackage(Object dpValue) {
        byte[] asc = HexCodec.stringToBytes(String.valueOf(dpValue));
        return new RequestPackage(asc);
    }

    /**
     * bool 表示为1个字节 一个数
     */
    private RequestPackage toBoolPackage(Object dpValue) {
        RequestPackage requestPackage = new RequestPackage(1);
        // true becomes 1 and false becomes 0; a non-Boolean value throws ClassCastException on the
        // cast.
        requestPackage.getData()[0] = (byte) (!(Boolean) dpValue ? 0 : 1);
        return requestPackage;
    }

    /**
     * The schema's property JSON supplies the enum range, and the value is sent as its position in
     * that range, one byte wide.
     */
    private RequestPackage toEnumPackage(SchemaBean curSchema, Object dpValue) {
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(curSchema.getProperty(), EnumSchemaExBean.class);
        ArrayList<Object> rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        int index = rangList.indexOf(dpValue);
        RequestPackage requestPackage = new RequestPackage(1);
        requestPackage.getData()[0] = (byte) index;
        return requestPackage;
    }

    private int[] toIntArray(List<Integer> source) {
        int[] des = new int[source.size()];
        for (int i = 0; i < des.length; i++) {
            des[i] = source.get(i);
        }
        return des;
    }


    private void startDiscovery() {
        linkManager.startDiscovery();
    }

    /**
     * Message 1010 restarts discovery on the model each time it arrives.
     */
    private void onDiscovered() {
        L.d(TAG,  "discoverCallback...");
        startDiscovery();
    }

    /**
     * Handled codes return true; any other code goes to BasePresenter.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1009:
                startPair();
                break;
            case 1010:
                onDiscovered();
                break;
            // On a first configuration the model registers the device; otherwise it goes straight
            // to pairing.
            case 1011:
                L.d(TAG,  "获取设备信息成功... isFirstConfig "+linkManager.isFirstConfig());
                if (linkManager.isFirstConfig()) {
                    L.d(TAG,  "去注册 register...");
                    linkManager.startRegister();
                } else {
                    L.d(TAG,  "去配对 pair...");
                    startPair();
                }
                break;
            case 1015:
                L.d(TAG,  "激活成功 去设置密码.......");
                startSetPassword();

                break;
            case 1013:
                L.d(TAG,  "注册成功 去激活 active...");
                linkManager.startActivate();
                break;
            // Success is marked before the model's onPairSuccess and the listener callbacks run,
            // so isConfigSuccess already reads true inside them.
            case 1012:
                L.d(TAG,  "MSG_PAIR_SUCC" + this);
                configStatus = STATUS_SUCCESS;
                linkManager.onPairSuccess();
                onConfigSuccess();
                break;
            // These three codes carry a Result in msg.obj, whose error code and message go to the
            // failure path.
            case 1008:
            case 1014:
            case 1016:
                L.d(TAG,  "激活/注册/设置密码 失败.......");
                handleResultError((Result) msg.obj);
                break;
            case 1017:
                resetAndDisconnect();
                break;
            // A timeout fails with the fixed code "111" and message "time out".
            case 1018:
                onConfigFail("111","time out");
                break;
            case 1019:
                resetAndDisconnect();
                break;

            case 2013:
                L.d(TAG,  "下发指令成功"+this);
                if (notifyListener != null) {
                    notifyListener.onCommandSent();
                }
                break;

            case 1022:
                Result result = (Result) msg.obj;
                notifyResult(String.valueOf(result.getObj()));
                break;
            // Consumed with no action, so the base class does not handle it.
            case 2012:
                break;
            case 1025:
                if (upgradeListener != null){
                    upgrading = true;
                    upgradeListener.onUpgradeStart();
                } 
                break;
            // Each progress message reports the model's upgrade state, then asks the model for the
            // next package even when no upgrade listener is set.
            case 102102:
                if (upgradeListener != null){
                    upgradeListener.onUpgradeProgress(linkManager.getUpgradeState());
                }else {
                    L.e(TAG,"MSG_REQUEST_SEND_UPGRADE_PACKAGE mOnUpgradeListener is null");
                }
                linkManager.sendUpgradePackage();
                break;
            case 1024:
                notifyUpgradeFail(msg);
                break;
            // Sends the next upgrade package without reporting progress.
            case 120120:
                linkManager.sendUpgradePackage();
                break;
            case 1026:
                notifyUpgradeFail(msg);
                break;
            case 120121:
                notifyUpgradeFail(msg);
                break;
            // 1907 turns the model's retry off and 1908 turns it back on.
            case 1907:
                linkManager.setRetryEnabled(false);
                break;
            case 1908:
                linkManager.setRetryEnabled(true);
                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Failure messages must carry a Result in msg.obj; without an upgrade listener only an error
     * is logged.
     */
    private void notifyUpgradeFail(Message msg){
        if (upgradeListener != null){
            Result result1 = (Result) msg.obj;
            upgradeListener.onUpgradeFail(result1.getErrorCode(), result1.getError());
        }else {
    L.e(TAG,"upgradeFail mOnUpgradeListener is null");
        }
    }

    /**
     * Sets PAIR before calling the model, so isConfiguring is true and startConfig is refused
     * while pairing runs.
     */
    private void startPair() {
        L.d(TAG,  "pairRequest..");
        configStatus = STATUS_PAIR;
        linkManager.startPair();
    }

    /**
     * Sets SET_PASSWORD before the model step, so startConfig is refused during it.
     */
    private void startSetPassword() {
        configStatus = STATUS_SET_PASSWORD;
        linkManager.startSetPassword();
    }

    /**
     * Passes the text on only when it is non-empty and a notify listener is set.
     */
    private void notifyResult(String dpStr){
        if (!TextUtils.isEmpty(dpStr)&& notifyListener != null){
            notifyListener.onNotify(dpStr);
        }
    }

    /**
     * Replaces any earlier notify listener; passing null stops notifications.
     */
    public void setNotifyListener(OnBLENotifyListener mOnBLENotifyListener) {
        this.notifyListener=mOnBLENotifyListener;
    }

    /**
     * Ignores null and any listener already present by equals, so one listener is never called
     * twice for one event.
     */
    public void addConfigListener(OnBLEConfigListener onBLEConfigListener){
        L.e(TAG, "registerOnBLEConfigListener ~~~~~"+onBLEConfigListener);
        if (onBLEConfigListener!=null&&!configListeners.contains(onBLEConfigListener)){
            this.configListeners.add(onBLEConfigListener);
        }
    }

    public void clearConfigListeners(){
        L.e(TAG, "clearOnBLEConfigListener..");
        configListeners.clear();
    }

    public void removeConfigListener(OnBLEConfigListener onBLEConfigListener){
        L.e(TAG, "unregisterOnBLEConfigListener.."+onBLEConfigListener);
        if (onBLEConfigListener!=null) {
            configListeners.remove(onBLEConfigListener);
        }
    }

    public BLEDevInfoBean getDevInfo() {
        return linkManager.getDevInfo();
    }

    public BLEDpResponseBean getDpResponse() {
        return linkManager.getDpResponse();
    }

    public BLELinkBean getLinkBean() {
        return linkManager.getLinkBean();
    }
}
