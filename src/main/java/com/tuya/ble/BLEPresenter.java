/*
 * Single app-wide entry point for Bluetooth LE scanning and for reaching per-device link
 * presenters. Static helpers check the Bluetooth adapter, or ask the user to turn it on. The
 * lazily created instance owns a BLEScanModel that posts to its handler. handleMessage forwards
 * scan results and stops to the scan listener, runs a timeout timer, and asks BleLinkManager to
 * start the next configuration. Other methods look up a BLELinkPresenter in BleLinkManager by uuid
 * or device id and delegate to it, mostly returning false when none is found.
 */
package com.tuya.ble;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.AbstractBleConfigModel;
import unnamed.BLEScanModel;
import unnamed.BleLinkManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEPresenter extends BasePresenter {

    /**
     * Same as ensureBluetoothEnabled with open set, so a disabled adapter triggers the enable
     * request.
     */
    public static boolean requestEnableBluetooth(Activity activity, int requestCode){
        return ensureBluetoothEnabled(activity,requestCode,true);
    }

    /**
     * True only on API 18 or later, with both Bluetooth permissions passing CheckPermissionUtils,
     * and with an adapter that exists and is enabled; it never prompts the user.
     */
    public static boolean isBluetoothEnabled(Activity activity){
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 18 ) {
            if (CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH_ADMIN)
                    && CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH)) {
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    ret = true;
                }
            }
        }
        return ret;
    }


    /**
     * Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled and open is set,
     * fires an intent to display a dialog asking the user to grant permission to enable it.
     */
    public static boolean ensureBluetoothEnabled(Activity activity, int requestCode,boolean open) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= 18 ) {
            if (CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH_ADMIN)
                    && CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH)) {
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    ret = true;
                } else if (open){
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent, requestCode);
                }
            }
        }
        return ret;
    }

    /**
     * Taken from StencilApp when the instance is built, and handed to the scan model.
     */
    private Context context = StencilApp.context;

    private AbstractBleConfigModel scanModel;

    private OnBLEScanListener scanListener;

    public interface OnBLEScanListener {
        void onDevicesFound(List<BLEConfigDevBean> bleDevs);

        void onScanStopped();

        void onScanTimeout();
    }

    /**
     * Created on the first getInstance call; later calls return the same object and its scan
     * model.
     */
    private static BLEPresenter instance;

    public static BLEPresenter getInstance(){
        if (instance == null){
            instance = new BLEPresenter();
        }
        return instance;
    }

    private BLEPresenter(){
        // The scan model posts its events to mHandler, which feeds handleMessage below.
        scanModel = new BLEScanModel(mHandler, context);
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Hands the scan model's current device list to the listener, if one is set.
            case 909:
                if (scanListener != null) {
                    scanListener.onDevicesFound(scanModel.getDevices());
                }
                break;
            // 910 and 912 both let BleLinkManager start the next pending configuration.
            case 910:
                BleLinkManager.getInstance().startNextConfig();
                break;
            case 913:
                if (scanListener != null) {
                    scanListener.onScanStopped();
                }
                break;
            // Removes any pending 1020 timer before reporting, so that timer does not report the
            // timeout a second time.
            case 911:
                mHandler.removeMessages(1020);
                if (scanListener != null) {
                    scanListener.onScanTimeout();
                }
                break;
            case 912:
                L.d("devlog", "扫描目标设备列表结果返回...");
                BleLinkManager.getInstance().startNextConfig();
                break;
            // Schedules 1020 thirty seconds later; each 1010 queues its own timer, and only 911
            // removes pending ones.
            case 1010:
                mHandler.sendEmptyMessageDelayed(1020, 30000L);
                break;
            // Timer expiry stops the scan and then reports a timeout.
            case 1020:
                Log.d("devlog", "b p time out");
                stopScan();
                if (scanListener != null) {
                    scanListener.onScanTimeout();
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }



    public boolean isLinkConnected(String uuid) {
        return BleLinkManager.getInstance().isConnected(uuid);
    }

    public boolean isDeviceRegistered(String virtualDevId) {
        return BleLinkManager.getInstance().hasPresenter(virtualDevId);
    }

    public void setScanListener(OnBLEScanListener listener){
        this.scanListener = listener;
    }

    public void clearScanListener(OnBLEScanListener listener){
        scanListener = null;
    }

    public BLELinkPresenter getLinkPresenter(String virtualDevId){
        return BleLinkManager.getInstance().getLinkPresenter(virtualDevId);
    }

    /**
     * Returns false when BleLinkManager has no presenter for uuid; otherwise the upgrade starts on
     * that presenter and true is returned.
     */
    public boolean startUpgrade(String uuid, String binPackagePath, BLELinkPresenter.OnUpgradeListener listener){
        boolean result = false;
        BLELinkPresenter bleLinkPresenter = BleLinkManager.getInstance().getPresenterByUuid(uuid);
        if (bleLinkPresenter != null) {
            bleLinkPresenter.startUpgrade(binPackagePath,listener);
            result = true;
        }
        return result;
    }

    /**
     * Adds rather than replaces, so several listeners can wait on one device; returns false if no
     * presenter exists for uuid.
     */
    public boolean setConfigListener(String uuid, BLELinkPresenter.OnBLEConfigListener linkManagerListener) {
        boolean ret;
        BLELinkPresenter linkManager = BleLinkManager.getInstance().getPresenterByUuid(uuid);
        if (linkManager != null) {
            Log.d("devlog", "setLinkManagerListener onBeaconServiceConnect....");
            linkManager.addConfigListener(linkManagerListener);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public void startScan(boolean needClearCache) {
        scanModel.startScan(needClearCache);
    }

    public void stopScan() {
        L.e("devlog", "BLEPresenter ...stopScan..");
        scanModel.stopScan();
    }

    /**
     * Does nothing for a null or empty list or while a scan is running; otherwise only the beans
     * that BleLinkManager says still need a scan go to the scan model.
     */
    public void startLinkScan(List<BLELinkBean> uuidlist) {
        if (uuidlist == null || uuidlist.isEmpty()) {
            L.e("devlog", "scanning... uuidlist isEmpty ...");
            return;
        }

        if (scanModel.isScanning()) {
            L.e("devlog", "scanning... or configing...");
            return;
        }

        List<BLELinkBean> scanList = BleLinkManager.getInstance().filterBeansNeedingScan(uuidlist);
        if (!scanList.isEmpty()) {
            L.e("devlog","scan ... scanList "+scanList.size());
            scanModel.updateLinkDevices(scanList);
        }
    }

    public void startDeviceConfig(BLEConfigDevBean bleConfigDevBean, BLELinkPresenter.OnBLEConfigListener linkManagerListener) {
        BleLinkManager.getInstance().startConfigForDevice(bleConfigDevBean,linkManagerListener);
    }

    public BLEDevInfoBean getDevInfo(String uuid){
        BLELinkPresenter curLinkManger = BleLinkManager.getInstance().getPresenterByUuid(uuid);
        return curLinkManger != null?curLinkManger.getDevInfo():null;
    }


    public boolean setNotifyListener(String uuid, BLELinkPresenter.OnBLENotifyListener listener) {
        BLELinkPresenter curLinkManger = BleLinkManager.getInstance().getPresenterByUuid(uuid);
        boolean result;
        if (curLinkManger == null) {
            result = false;
        } else {
            curLinkManger.setNotifyListener(listener);
            result = true;
        }
        return result;
    }


    public boolean publishDps(String virtualDevId,String dps,String uuid,IControlCallback iControlCallback) {
        Log.d("devlog","publishDps dps "+dps+" uuid "+uuid+" virtualDevId "+virtualDevId);
        BLELinkPresenter curLinkManger = BleLinkManager.getInstance().getPresenterByUuid(uuid);
        boolean result;
        if (curLinkManger == null){
            Log.d("devlog","publishDps dps can not found curLinkManger..");
            result= false;
        }else {
            curLinkManger.publishDps(virtualDevId,dps,iControlCallback);
            result= true;
        }
        return result;
    }

    /**
     * Returns whatever BleLinkManager.disconnect reports for uuid, passing the callback along.
     */
    public boolean sendControl(String uuid,IControlCallback iControlCallback) {
        return BleLinkManager.getInstance().disconnect(uuid,iControlCallback);
    }

    public void removeConfigListener(BLELinkPresenter.OnBLEConfigListener onBLEConfigListener){
        BleLinkManager.getInstance().removeConfigListener(onBLEConfigListener);
    }

    /**
     * The link bean is read before handleDisconnect runs, then re-added to the scan model so the
     * device is looked for again; without a bean nothing is re-added.
     */
    public void rescanDevice(String devId,String uuid) {
        Log.d("devlog","reScanLinkDevice ,call ... ");
        BLELinkBean bleLinkBean = BleLinkManager.getInstance().getLinkBean(devId);

        BleLinkManager.getInstance().handleDisconnect(devId,uuid);

        if (bleLinkBean != null) {
            scanModel.addLinkDevice(bleLinkBean);
        } else {
                Log.d("devlog","reScanLinkDevice ,not found bleLinkBean..");
        }
    }
}
