/*
 * Presenter for a device list screen that shows devices, cloud groups and mesh groups, keeps their
 * online state current and opens the right control panel when one is chosen. The constructor calls
 * initEventBus, builds the data manager, shows the cached list and starts a cloud mesh sync whose
 * success reaches handleMessage as message 9120, which links the phone to the first mesh through
 * initMesh. Opening a device runs environment and version checks, then picks a React Native or H5
 * panel and downloads its UI package first when it is missing; the download event then reopens the
 * target. Shared state (selectedDevice, meshId, blueMesh, rnPendingResume) carries a choice across
 * these asynchronous steps, and onDestroy releases the listeners, the mesh link and pending
 * messages.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.ble.event.BLELinkEvent;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.event.DeviceListChangeEvent;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.device.model.MqttManager;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IGroupDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.TuyaListBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.PanelDownloadEvent;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.MeshUpdateEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.TYRCTUpdateUtil;
import com.syteno.stencil.utils.UmengHelper;
import com.syteno.stencil.utils.WebViewUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang3.BooleanUtils;

public abstract class DeviceListPresenter2 extends DeviceListPresenter implements MqttStatusEvent, NetWorkStatusEvent, DeviceListChangeEvent, ITuyaListChangedListener, GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent, PanelDownloadEvent, UIUpdateEvent, BLELinkEvent {
    /**
     * Set when a React Native panel is launched; the next onResume runs the guide-score check and
     * clears it, so the check runs once per launch.
     */
    boolean rnPendingResume;
    /**
     * Device being opened; the language-package listener in updateI18nAndOpen reopens whatever
     * this holds, so callers set it before that call. onDestroy clears it.
     */
    protected DeviceBean selectedDevice;


    /**
     * Order matters: dataManager must be assigned before loadDevices(true) reads it through
     * updateDeviceList, and loadStart comes first so the loading indicator shows until
     * updateDeviceList or the sync ends it. onDestroy unregisters the list-change listener added
     * last.
     */
    public DeviceListPresenter2(BaseFragment fragment, IBaseDeviceListFragmentView view) {
        super(fragment, view);
        initEventBus();
        dataManager = createDataModel();
        this.view.loadStart();
        loadDevices(true);
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(this);


    }

    /**
     * Mesh link created lazily by initMesh and released in onDestroy; while it is null,
     * gotoGroupPanel cannot check member state and falls back to the first member.
     */
    private ITuyaBlueMesh blueMesh;
    /**
     * Filled by initMesh, or lazily from the first mesh in the list by the panel event handler and
     * gotoGroupPanel; it keys the mesh group cache lookups.
     */
    private String meshId;

    /**
     * Only the first call while blueMesh is null has any effect; later calls are ignored even with
     * a different id. After the listener is registered it asks the current mesh for local online
     * status, whose answers return through onStatusChanged.
     */
    public void initMesh(String mid) {
        if (blueMesh == null) {
            meshId = mid;
            blueMesh = new BlueMeshDevice(meshId);
            blueMesh.registerMeshDevListener(new IMeshDevListener() {
                @Override
                public void onNetworkStatusChanged(String gwid, boolean status) {
                }

                // Raw data is forwarded tagged with the mesh id captured when the link was made.
                @Override
                public void onRawDataUpdate(byte[] data) {
                    //子设备同步的蓝牙数据透传数据
                    MeshRawDataDispatcher.dispatch(meshId, data);
                }


                @Override
                public void onDpUpdate(String nodeId, String data) {
                    //子设备的dps返回
                    L.d("DeviceListFragmentPresenterbirch", "nodeId:" + nodeId + "  dps:" + data);

                }

                // The online and offline lists are only logged; the state applied to the list is
                // re-read from blueMesh for every sub-device.
                @Override
                public void onStatusChanged(List<String> online, List<String> offline) {
                    //子设备在线状态变化回调
                    boolean localOnline, wifiOnline;
                    if (online != null) {
                        L.d("DeviceListFragmentPresenterbirch", "onStatusChanged  onLine:" + online.toString());
                    }
                    if (offline != null) {
                        L.d("DeviceListFragmentPresenterbirch", "onStatusChanged   offline:" + offline.toString());
                    }

                    List<BlueMeshSubDevBean> subDevBeenList = blueMesh.getMeshSubDevList();
                    boolean isFlash = false;
                    // A device with no wifi module counts as wifi-online only when the mesh is
                    // cloud-online and its bluetooth module is online; for example cloud online
                    // but bluetooth offline gives false. A device with a wifi module uses that
                    // module's flag.
                    for (BlueMeshSubDevBean subDevBean : subDevBeenList) {
                        HomeItemUiBean uiBean = findDeviceUi(subDevBean.getDevId());
                        if (subDevBean.getModuleMap().getWifi() == null) {
                            localOnline = subDevBean.isLocalOnline();
                            wifiOnline = (dataManager.getCurrentMesh().isCloudOnline() && subDevBean.getModuleMap().getBluetooth().getIsOnline());
                        } else {
                            localOnline = subDevBean.isLocalOnline();
                            wifiOnline = subDevBean.getModuleMap().getWifi().getIsOnline();
                        }
                        // Only devices present in the list whose state changed are updated; the
                        // view is then redrawn once after the loop instead of once per device.
                        if (uiBean != null && (uiBean.isOnline() != localOnline || uiBean.isWifiOnline() != wifiOnline)) {
                            L.d("DeviceListFragmentPresenterbirch", subDevBean.getName() + "   " + subDevBean.getNodeId() + "   localOnline:" + subDevBean.isLocalOnline() + "  CloudOnline：" + dataManager.getCurrentMesh().isCloudOnline() + "  BluetoothOnline：" + subDevBean.getModuleMap().getBluetooth().getIsOnline());
                            uiBean.setOnline(localOnline);
                            uiBean.setWifiOnline(wifiOnline);
                            isFlash = true;
                        }
                    }
                    if (isFlash) {
                        view.updateDeviceData(dataManager.getDataList());
                    }

                }
            });
            L.d("DeviceListFragmentPresenterbirch", "queryAllOnLineStatusByLocal  " + meshId);
            dataManager.getCurrentMesh().queryAllOnLineStatusByLocal(null);
        }
    }

    /**
     * Bluetooth state is read once, here at creation. The loader gets mHandler, the same handler
     * whose messages handleMessage processes.
     */
    protected ShowMorePresenter createDataModel() {
        BleDeviceListLoader loader = new BleDeviceListLoader(activity, mHandler);
        loader.setBleOpen(BluetoothHelper.isBluetoothEnabled());
        return loader;
    }

    /** A Bluetooth device's link came up or went down. */
    @Override
    public void onEvent(BleLinkEventModel event) {
        // Passes the device id and link state to the data manager, which owns the list items.
        dataManager.updateOnlineStatus(event.getDevId(), event.isOnline());
    }

    @Override
    public void initView() {
    }

    /**
     * Shows the loading indicator, then queries; both event handlers for list updates and panel
     * requests call this.
     */
    @Override
    public void getData() {
        view.loadStart();
        queryDeviceList();
    }


    /**
     * gwId and devId both carry the device id. Ability 5 also adds the device uuid as ble_address,
     * and groupId -1 means no group and adds nothing. For a mesh device the first mesh's id is
     * attached; with no mesh a toast is shown and the activity is not started.
     */
    protected void openDevicePanelSmart(DeviceBean devBean, long groupId, boolean isMesh) {
        Intent intent = new Intent(activity, TYRCTSmartPanelActivity.class);
        L.d("birch", "gotoTYRCTSmartDeviceActivity: dev:" + devBean.getDevId() + "  " + devBean.getUi());
        intent.putExtra("gwId", devBean.getDevId());
        intent.putExtra("devId", devBean.getDevId());
        intent.putExtra("uiPath", devBean.getUi());
        intent.putExtra("share", devBean.getIsShare());
        if (devBean.getAbility() == 5) {
            intent.putExtra("ble_address", devBean.getUuid());
        }
        if (-1L != groupId) {
            intent.putExtra("extra_group_id", groupId);
        }
        if (isMesh) {
            intent.putExtra("mesh", true);
            List<BlueMeshBean> meshList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
            if (meshList.isEmpty()) {
                ToastHelper.showLongText(context, "not create mesh");
                return;
            }
            intent.putExtra("meshId", meshList.get(0).getMeshId());
        }
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

    /**
     * A null group maps to -1, the no-group value that openDevicePanelSmart and openH5Activity
     * check before adding a group extra.
     */
    protected void openDeviceWithGroup(DeviceBean devBean, GroupBean groupBean, boolean downloaded, boolean isMesh) {
        long id = -1;
        if (groupBean != null) {
            id = groupBean.getId();
        }
        downloadAndOpenPanel(devBean, id, downloaded, isMesh);
    }

    /**
     * A true downloaded flag reports an unzip error instead of downloading again, so a panel whose
     * package is still missing after a finished download does not start another one. Otherwise a
     * progress dialog shows until the download event handler dismisses it and reopens the target.
     */
    protected void downloadAndOpenPanel(DeviceBean deviceBean, long groupId, boolean downloaded, boolean isMesh) {
        if (downloaded) {
            ToastHelper.showShort(activity, R.string.download_unzip_error);
        } else {
            ProgressDialogHelper.showResourceMessage(activity, R.string.get_the_latest_ui_version);
            TuyaUIDownloadManager.getInstance()
                    .startDownloader(deviceBean.getProductBean(), deviceBean.getDevId(), groupId, 1, isMesh);
        }
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks run in order and any failure ends the click. Devices whose gwType is "v" skip the
     * environment check; otherwise a device whose runtimeEnv is "prod" is refused while the app
     * environment is not ONLINE, showing env_wrong_tip.
     */
    protected void onDeviceClick(DeviceBean deviceBean, long groupId, boolean downloaded) {
        if (null == deviceBean) {
            ToastHelper.showShort(activity, R.string.no_device_found);
            return;
        }
        L.d("DeviceListFragmentPresenterbirch", "onItemClick: " + deviceBean.getDevId());
        StencilApp.EnvConfig env = Wgine.getEnv();
        if (!TextUtils.equals("v", deviceBean.getGwType())) {//判断是否设备环境与android环境一致
            if (!StencilApp.EnvConfig.ONLINE.equals(env) && "prod".equals(deviceBean.getRuntimeEnv())) {
                ToastHelper.showShort(activity, R.string.env_wrong_tip);
                return;
            }
        }

        // Stays null when the device has no hardware gateway bean and is passed to the version
        // check as is.
        String version = null;
        HgwBean hgwBean = deviceBean.getHgwBean();
        if (hgwBean != null) {
            version = hgwBean.version;
        }
        // Hardware gateways above version 3.2 or protocol versions above 2.2 trigger the app
        // update check instead of opening a panel.
        if (TuyaUtil.checkHgwLastVersion(version, 3.2f) || TuyaUtil.checkPvLastVersion(deviceBean.getPv(), 2.2f)) {
            TYRCTUpdateUtil.getInstance(activity).check();
            return;
        }

        // An "RN" UI with getRnFind false runs the app update check instead of opening anything.
        // With it true, the local package is checked and the panel opened or downloaded, never as
        // mesh. Every other UI type is treated as an H5 page.
        String ui = deviceBean.getUi();
        if (TextUtils.equals("RN", deviceBean.getUiType())) {
            if (deviceBean.getRnFind()) {
                TYRCTFileUtil.checkTheUi(ui, true);
                if (TYRCTFileUtil.isRNUIExists(ui)) {
                    openRnPanel(deviceBean, groupId, false);
                } else {
                    downloadAndOpenPanel(deviceBean, groupId, downloaded, false);
                }
            } else {
                TYRCTUpdateUtil.getInstance(activity).check();
            }
        } else {
            TYRCTFileUtil.checkTheUi(ui, false);
            if (WebViewUtils.isH5UIExists(ui)) {
                openH5Panel(deviceBean, groupId);
            } else {
                downloadAndOpenPanel(deviceBean, groupId, downloaded, false);
            }
        }
    }

    /**
     * Types 2 and 4 expect a DeviceBean and types 3 and 5 a GroupBean; another object type throws
     * ClassCastException on the cast. Any other type does nothing. Device details pass group id
     * -1, group details a null device id.
     */
    @Override
    protected void gotoDetail(int type, Object object) {
        if (type == 2 || type == 4) {
            DeviceBean deviceBean = (DeviceBean) object;
            PanelMoreActivity.gotPanelMoreActivity(activity, type, deviceBean.getDevId(), deviceBean.getName(), null, -1);
        }
        if (type == 5 || type == 3) {
            GroupBean groupBean = (GroupBean) object;
            PanelMoreActivity.gotPanelMoreActivity(activity, type, null, groupBean.getName(), null, groupBean.getId());
        }
    }


    /**
     * Opens the page, then records the home_goto_h5 analytics event.
     */
    private void openH5Panel(DeviceBean dev, long groupId) {
        openH5Activity(dev, groupId);
        UmengHelper.event(activity, "home_goto_h5");
    }

    /**
     * A positive i18n time whose language package for that product and time is missing makes it
     * fetch the package first; the fetch listener opens again. With time 0 it opens at once and
     * marks rnPendingResume.
     */
    private void openRnPanel(DeviceBean devBean, long groupId, boolean isMesh) {
        L.d("DeviceListFragmentPresenterbirch", "gotoRNActivity");
        if (devBean.getI18nTime() > 0L && !TYRCTFileUtil.isI18nExists(devBean.getProductId(), devBean.getI18nTime())) {
            updateI18nAndOpen(devBean.getProductId(), devBean.getI18nTime(), groupId, isMesh);
        } else {
            openDevicePanelSmart(devBean, groupId, isMesh);
            UmengHelper.event(activity, "home_goto_rn");
            rnPendingResume = true;
        }
    }

    private void openH5Activity(DeviceBean devBean, long groupId) {
        String devId = devBean.getDevId();
        Intent intent = new Intent(activity, SmartDeviceActivity.class);
        intent.putExtra("Title", devBean.getName());
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", true);
        intent.putExtra("from_pannel", true);

        intent.putExtra("gwId", devId);
        intent.putExtra("devId", devId);
        intent.putExtra("version", devBean.getVerSw());
        intent.putExtra("supportGroup", devBean.isSupportGroup());
        intent.putExtra("productId", devBean.getProductId());
        intent.putExtra("share", BooleanUtils.isTrue(devBean.getIsShare()));

        String path = "file://" + StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + devBean.getUi() + File.separator + "index.html";
        intent.putExtra("Uri", path);

        if (-1L != groupId) {
            intent.putExtra("extra_group_id", groupId);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * The cloud device list is queried after the mesh sync whether the sync succeeds or fails.
     * Only a failed query ends loading, as failed; both success callbacks are empty, so this
     * method never ends loading as successful.
     */
    public void queryDeviceList() {
        L.d("DeviceListFragmentPresenterbirch", "devlist:拉取设备列表");

        dataManager.syncMeshFromCloud(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TuyaSmartDevice.getInstance().queryDevList(new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        view.loadFinish(false);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }

            @Override
            public void onSuccess() {
                TuyaSmartDevice.getInstance().queryDevList(new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        view.loadFinish(false);
                    }

                    @Override
                    public void onSuccess() {

                    }

                });
            }
        });
    }



    /**
     * Removing message 10212 stops a delayed group jump from firing after destruction. The mesh
     * listener is unregistered before the mesh is destroyed, and blueMesh is nulled so initMesh
     * could link again. ResourceBundle.clearCache drops bundles cached for this class loader.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedDevice = null;
        mHandler.removeMessages(10212);
        ResourceBundle.clearCache();
        TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
        if (blueMesh != null) {
            blueMesh.unRegisterMeshDevListener();
            blueMesh.onDestroy();
            blueMesh = null;
        }
        dataManager.onDestroy();
    }

    @Override
    public void onEventMainThread(final PanelDownloadEventModel bean) {
        TuyaUIDownloadManager.UIDownloaderBean downloaderBean = bean.getDownloaderBean();

        // only downloads started from the device list are handled here
        if (1 != downloaderBean.getFrom()) {
            return;
        }

        // Status 1 dismisses the dialog and reopens by type: 1 a device and 2 a group, both with
        // downloaded true, 3 a mesh sub-device with no group, 4 a mesh group. Status 3 dismisses
        // and shows the error text; any other status leaves the dialog up.
        int status = bean.getStatus();
        switch (status) {
            case 1:
                ProgressDialogHelper.dismiss();
                int type = downloaderBean.getType();
                if (1 == type) {
                    DeviceBean object = TuyaUser.getDeviceInstance().getDev(downloaderBean.getDevId());
                    openDeviceOrGroup(object, true);
                } else if (2 == type) {
                    GroupBean object = TuyaUser.getDeviceInstance().getGroupBean(downloaderBean.getGroupId());
                    openDeviceOrGroup(object, true);
                } else if (3 == type) {
                    openDevicePanel(downloaderBean.getDevId(), -1);
                } else if (4 == type) {
                    gotoGroupPanel(downloaderBean.getGroupId());
                }
                break;
            case 3:
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, bean.getError());
                break;
            default:
                break;
        }
    }

    /**
     * With no mesh the device is awaited by polling; otherwise it is looked up as a sub-device of
     * meshId, filled from the first mesh if unset, and its panel opened, with polling as the
     * fallback on error. getData runs in every case, even for an empty gwId.
     */
    @Override
    public void onEventMainThread(final DevControlPanelEventModel event) {
        L.d("DeviceListFragmentPresenterbirch", "onEventMainThread: " + event.getGwId());
        if (!TextUtils.isEmpty(event.getGwId())) {
            ProgressDialogHelper.showResourceMessage(activity, R.string.loading);
            if (TuyaBlueMesh.getMeshInstance().getBlueMeshList().isEmpty()) {
                waitForDevice(event.getGwId());
            } else {
                if (TextUtils.isEmpty(meshId)) {
                    meshId = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0).getMeshId();
                }
                ITuyaBlueMesh mKit = TuyaBlueMesh.newBlueMeshInstance(meshId);
                mKit.getSubDev(event.getGwId(), new IBlueMeshGetSubDevCallback() {

                    @Override
                    public void onSuccess(BlueMeshSubDevBean meshSubDevBean) {
                        ProgressDialogHelper.dismiss();
                        openDevicePanel(meshSubDevBean.getDevId(), -1);
                    }

                    @Override
                    public void onError(final String code, final String error) {
                        waitForDevice(event.getGwId());
                    }
                });
            }
        }
        getData();
    }

    /**
     * Polling runs on an AsyncTask background thread and onPostExecute runs on the main thread,
     * where the device is opened if found and the progress dialog is dismissed either way.
     */
    private void waitForDevice(final String devId) {
        AsyncTask<Void, Void, DeviceBean> loadTask = new AsyncTask<Void, Void, DeviceBean>() {
            int count = 0;

            @Override
            protected void onPostExecute(DeviceBean temp) {
                onDeviceLoaded(temp);
            }

            // polls every 100 ms, up to 500 times, until the device shows up
            @Override
            protected DeviceBean doInBackground(Void... params) {
                DeviceBean dev;
                while (true) {
                    dev = TuyaUser.getDeviceInstance().getDev(devId);
                    if (dev != null) {
                        return dev;
                    }
                    try {
                        count = count + 1;
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    // The count is checked after each sleep, so after 500 sleeps, about 50
                    // seconds, the still-null device is returned. An interrupted sleep still
                    // counts.
                    if (count >= 500) {
                        return dev;
                    }
                }
            }

            protected void onDeviceLoaded(DeviceBean dev) {
                if (dev != null) {
                    openTarget2(dev);
                }
                ProgressDialogHelper.dismiss();
            }
        };
        loadTask.execute();
    }

    @Override
    public void addDevice(boolean blue) {
        new RouteBusiness().addDevice(activity);
    }

    /**
     * Opens with downloaded false, as for a first open.
     */
    public void openTarget2(Object object) {
        openDeviceOrGroup(object, false);
    }

    /**
     * Null is treated as a device removed after sharing and shows a toast. selectedDevice is set
     * before openDevice so the language-package listener can reopen the same device. Objects of
     * any other type are ignored.
     */
    public void openDeviceOrGroup(Object object, boolean downloaded) {
        if (object == null) { // 可能是设备被分享后被删了
            ToastHelper.showShort(activity, R.string.ty_share_add_remove);
            return;
        }
        if (object instanceof GroupBean) {
            openGroup((GroupBean) object, downloaded);
        } else if (object instanceof DeviceBean) {
            selectedDevice = (DeviceBean) object;
            openDevice(selectedDevice, null, downloaded);
        }
    }


    @Override
    public void onEvent(NetWorkStatusEventModel code) {
        checkConnectivity(code.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }


    /**
     * No network shows the no-network tip and returns false. Network up but MQTT down returns
     * false and leaves the tip as it was. Both up hides the tip and returns true. The callers
     * shown ignore the result.
     */
    private boolean checkConnectivity(boolean isNetOk, boolean isMqttOk) {
        if (isNetOk) {
            if (!isMqttOk) {
                return false;
            }
        } else {
            updateNetworkTip(false, R.string.ty_no_net_info);
            return false;
        }
        updateNetworkTip(true, -1);
        return true;
    }

    @Override
    public void onEvent(MqttStatusEventModel mqttStatusEventModel) {
        // Combines the current network state with the event's MQTT state; the network handler does
        // the reverse.
        checkConnectivity(NetworkUtil.isNetworkAvailable(activity), mqttStatusEventModel.isAvailable());
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel bean) {
        if (bean.getTpye() == 909) {

        }
    }

    /**
     * The listener ignores productId and time and reopens selectedDevice: mesh devices through
     * openRnPanel with the mesh flag, others through onDeviceClick with downloaded true. A failure
     * dismisses the dialog and shows the server message.
     */
    protected void updateI18nAndOpen(String productId, long time, final long groupId, final boolean isMesh) {
        L.d("DeviceListFragmentPresenterbirch", "updateI18n2");
        ProgressDialogHelper.showResourceMessage(activity, R.string.ty_get_language_package);
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, time);
        i18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismiss();
                if (isMesh) {
                    openRnPanel(selectedDevice, groupId, true);
                } else {
                    onDeviceClick(selectedDevice, groupId, true);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, msg);
            }
        });
    }


    /**
     * Message 9120 follows a successful mesh sync, 10000 carries a Result whose error is shown,
     * 10212 carries a Long group id, and 911123 only ends loading. False is returned for every
     * message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9120:
                // The list shows a mesh: the phone links into it (once) for its nodes' state.
                if (!TuyaBlueMesh.getMeshInstance().getBlueMeshList().isEmpty()) {
                    initMesh(TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0).getMeshId());
                }
                // The background tip is hidden when items exist but never shown here.
                List<HomeItemUiBean> deviceBeen = dataManager.getDataList();
                if (deviceBeen.size() > 0) {
                    view.hideBackGroundTip();
                }
                view.updateDeviceData(deviceBeen);
                view.loadFinish(true);
                break;
            case 10000:
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;
            case 10212:
                jumpToGroup((Long) msg.obj);
                break;
            case 911123:
                L.d("DeviceListFragmentPresenterbirch", "WHAT_REFRESH_FINISH");
                view.loadFinish(true);
                break;
            default:
                break;
        }
        return false;
    }

    private void updateNetworkTip(boolean networkok, int tipRes) {
        if (networkok) {
            view.hideNetWorkTipView();
        } else {
            view.showNetWorkTipView(tipRes);
        }
    }


    /**
     * The group is looked up again by id in the data manager, and an unknown id returns silently.
     * An empty member list, or members none of which resolve to a device, shows the no-device
     * dialog; otherwise the chosen member is opened with the group.
     */
    private void openGroup(GroupBean temp, boolean downloaded) {
        GroupBean groupBean = dataManager.getGroupBean2(temp.getId());
        if (groupBean == null) {
            return;
        }
        List<String> gwIds = groupBean.getDevIds();
        if (gwIds == null || gwIds.size() < 1) {
            String error = activity.getString(R.string.group_no_device);
            showNoDeviceDialog(groupBean, error);
        } else {
            UmengHelper.event(activity, "home_goto_group");
            selectedDevice = findOnlineDevice(gwIds);
            if (null != selectedDevice) {
                openDevice(selectedDevice, groupBean, downloaded);
            } else {
                String error = activity.getString(R.string.group_no_device);
                showNoDeviceDialog(groupBean, error);
            }

        }
    }

    /**
     * Returns the first member that resolves and is online; if none is online, the last one that
     * resolved; null when none resolve. With ids [a, b, c], a unknown and b, c offline, c is
     * returned; with b online, b is.
     */
    private static DeviceBean findOnlineDevice(List<String> gwIds) {
        //        遍历找出其中一个设备点开;有可能gwId无效
        DeviceBean onClickDev = null;
        for (String gwId : gwIds) {
            DeviceBean dev = TuyaUser.getDeviceInstance().getDev(gwId);
            if (null == dev) {
                continue;
            }
            onClickDev = dev;
            if (dev.getIsOnline()) {
                break;
            }
        }
        return onClickDev;
    }


    /**
     * Only the positive button acts. After the cloud group is dismissed, the list reloads through
     * refreshList without a cloud sync.
     */
    private void confirmDismissGroup(final long groupId) {
        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TuyaGroup.newGroupInstance(groupId).dismissGroup(new IControlCallback() {
                            @Override
                            public void onSuccess() {
                                ToastHelper.showShortText(activity, activity.getString(R.string.group_dismiss_success));
                                refreshList();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastHelper.showShortText(activity, errorMsg);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Same confirm flow as for a cloud group but dismisses the mesh group; failures are logged and
     * shown as a toast.
     */
    private void dismissMeshGroup(final BlueMeshGroupDevice mGroup, final BlueMeshGroupBean meshGroupBean) {
        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        mGroup.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                Log.e("DeviceListFragmentPresenterbirch", "dismissGroup fail " + errorCode + "  " + errorMsg);
                                ToastHelper.showShortText(activity, errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("DeviceListFragmentPresenterbirch", "dismissGroup success ");
                                ToastHelper.showShortText(activity, activity.getString(R.string.group_dismiss_success));
                                refreshList();
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Returns whether at least one of the given devices is online.
     */
    public static boolean hasOnlineDevice(List<String> deviceBeen) {
        for (String gwId : deviceBeen) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(gwId);
            if (deviceBean != null && deviceBean.getIsOnline()) {
                return true;
            }
        }
        return false;
    }


    private void editGroup(long groupId) {
        GroupDeviceListActivity.startEdit(activity, groupId);
    }

    /**
     * A null group shows nothing. A shared group gets only a tip dialog with no way to manage it.
     * For an owned group the positive button asks to dismiss it, and the negative or any other
     * button opens group editing; the dialog closes before either.
     */
    private void showNoDeviceDialog(final GroupBean groupBean, String content) {

        if (groupBean == null) {
            return;
        }
        if (groupBean.isShare()) {
            DialogUtil.showTipDialog(activity, content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            DialogUtil.customDialog(activity, null, content,
                    activity.getString(R.string.group_no_device_dismiss),
                    activity.getString(R.string.group_no_device_manage), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    confirmDismissGroup(groupBean.getId());
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    editGroup(groupBean.getId());
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Positive dismisses the mesh group; negative keeps it and does nothing else.
     */
    private void showMeshGroupDialog(final BlueMeshGroupDevice mGroup, String content, final BlueMeshGroupBean meshGroupBean) {

        if (mGroup != null) {
            DialogUtil.customDialog(activity, null, content,
                    activity.getString(R.string.group_no_device_dismiss),
                    activity.getString(R.string.ty_mesh_ble_group_retain), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dismissMeshGroup(mGroup, meshGroupBean);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    }


    /**
     * The list is loaded and drawn before any sync starts. The error callback checks this
     * snapshot, not a reloaded list. For localReady true with three items loading finishes now and
     * the 9120 message redraws later; with none, loading waits for 9120 or an error.
     */
    private void updateDeviceList(boolean localReady) {
        final List<HomeItemUiBean> list = dataManager.loadAllData();
        L.d("DeviceListFragmentPresenterbirch", "updateDeviceData list:" + list.size());
        view.updateDeviceData(list);
        if (localReady) {
            // A successful cloud mesh sync posts message 9120, which redraws the list and ends
            // loading on the handler thread. An error ends loading as failed when the list is
            // empty.
            dataManager.syncMeshFromCloud(new IResultCallback() {
                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(9120);
                }

                @Override
                public void onError(String code, String error) {
                    if (list.isEmpty()) {
                        view.loadFinish(false);
                    }
                }
            });
            if (list.size() > 0) {
                view.hideBackGroundTip();
            }
        } else {
            // Without the cloud sync, an empty list shows the background tip in place of items.
            if (list.size() > 0) {
                view.hideBackGroundTip();
            } else {
                view.showBackGroundTip();
            }
        }
        // With local data, the loading indicator stays until the cloud sync posts 9120 or fails if
        // the list is empty; otherwise it finishes immediately.
        if (!localReady || list.size() > 0) {
            view.loadFinish(true);
        }
    }


    /**
     * The jump is deferred by 1000 ms through the handler as message 10212 with the boxed group
     * id; each event posts its own message, and onDestroy removes pending ones.
     */
    @Override
    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        Message message = Message.obtain();
        message.obj = eventModel.getGroupId();
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000);

    }

    /**
     * Cloud groups are tried first. Otherwise the mesh group cache is looked up by meshId and the
     * id as a decimal string, so 42 becomes "42"; if neither matches, nothing happens.
     */
    private void jumpToGroup(long groupId) {

        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        if (groupBean != null) {
            openTarget2(groupBean);
        } else {
            BlueMeshGroupBean meshGroupBean = TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(meshId, String.valueOf(groupId));
            L.d("DeviceListFragmentPresenterbirch", "jumpToGroupPage:" + meshGroupBean);
            if (meshGroupBean != null) {
                gotoGroupPanel(meshGroupBean.getId());
            }
        }
    }

    /**
     * Reloads with localReady false, so no cloud sync runs and loading finishes right away.
     */
    private void refreshList() {
        loadDevices(false);
    }

    private void loadDevices(final boolean isLocal) {
        updateDeviceList(isLocal);
    }


    @Override
    public void onEventMainThread(MyDeviceListUpdateModel event) {
        L.d("DeviceListFragmentPresenterbirch", "拉取设备列表: MyDeviceListUpdateModel");
        getData();
    }

    public void onEventMainThread(MeshUpdateEventModel event) {
        // 更新Mesh 设备
        L.d("DeviceListFragmentPresenterbirch", "update: MeshUpdateEventModel");
        // Only reloads mesh data in the data manager; this handler does not redraw the view.
        dataManager.loadMeshData();
    }


    /**
     * Besides reloading, sends a broadcast whose action is the package name plus
     * ".widget_device_update".
     */
    @Override
    public void onDeviceChanged(TuyaListBean pojo) {
        refreshList();

        Intent widgetintent = new Intent(StencilApp.PACKAGE_NAME + ".widget_device_update");
        activity.sendBroadcast(widgetintent);
    }

    @Override
    public void onEventMainThread(final DeviceListChangeEventModel deviceListChangeEventModel) {
        refreshList();
    }

    /**
     * List items for devices carry ids of the form "dev-" plus the device id, so "x1" matches
     * "dev-x1". The scan stops at the first match and returns null when none matches.
     */
    public HomeItemUiBean findDeviceUi(String devid) {
        HomeItemUiBean homeItemUiBean = null;
        for (HomeItemUiBean bean : dataManager.getDataList()
                ) {
            if (bean.getId().equals("dev-" + devid)) {
                homeItemUiBean = bean;
                break;
            }
        }
        return homeItemUiBean;
    }

    /**
     * Subclasses decide how a device opens; openDeviceOrGroup passes a null group, openGroup the
     * resolved group.
     */
    protected abstract void openDevice(DeviceBean dev, GroupBean group, boolean downloaded);

    @Override
    protected void gotoPanelWithData(Object data) {
        openTarget2(data);
    }

    /**
     * The mesh group comes from the cache by meshId and the group id as a string, and its member
     * list is fetched behind a progress dialog. An empty or null list offers to dismiss or keep
     * the group; otherwise one member's panel opens with this group id.
     */
    @Override
    protected void gotoGroupPanel(long groupId) {
        if (TextUtils.isEmpty(meshId) && !TuyaBlueMesh.getMeshInstance().getBlueMeshList().isEmpty()) {
            meshId = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0).getMeshId();
        }
        final BlueMeshGroupBean meshGroupBean = TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(meshId, String.valueOf(groupId));
        final BlueMeshGroupDevice mGroup = new BlueMeshGroupDevice(meshId, meshGroupBean.getId(), meshGroupBean.getLocalId());
        if (mGroup != null) {
            ProgressDialogHelper.showProgress(activity, "");
            mGroup.getGroupDevList(new IGroupDevCallback() {
                @Override
                public void onError(String s, String s1) {
                    ProgressDialogHelper.dismiss();
                    ToastHelper.showShortText(context, s1);
                }

                @Override
                public void onSuccess(List<BlueMeshSubDevBean> list) {
                    ProgressDialogHelper.dismiss();
                    if (list == null || list.isEmpty()) {
                        showMeshGroupDialog(mGroup, activity.getString(R.string.group_no_device), meshGroupBean);
                    } else {
                        // prefer a member that is reachable locally or through the cloud
                        BlueMeshSubDevBean findDev = list.get(0);

                        for (BlueMeshSubDevBean temp : list) {
                            if (temp != null && blueMesh != null) {
                                BlueMeshSubDevBean deviceBean = blueMesh.getMeshSubDevBean(temp.getDevId());
                                if (deviceBean != null && (deviceBean.isLocalOnline() || (blueMesh.isCloudOnline() && deviceBean.getModuleMap().getBluetooth().getIsOnline()))) {
                                    findDev = deviceBean;
                                    break;
                                }

                            }

                        }

                        openDevicePanel(findDev.getDevId(), groupId);
                    }
                }
            });

        }
    }

    @Override
    protected void openDevicePanel(String meshSubDevId, long groupId) {
        // This local meshId, taken from the first mesh in the list, shadows the field.
        String meshId = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0).getMeshId();
        BlueMeshSubDevBean miniApp = TuyaBlueMesh.newBlueMeshInstance(meshId).getMeshSubDevBean(meshSubDevId);
        // An id not in the mesh reloads the list instead of opening anything.
        if (miniApp == null) {
            refreshList();
            return;
        }
        DeviceBean dev = toDeviceBean(miniApp);
        // Set so the language-package retry in updateI18nAndOpen reopens this same device.
        selectedDevice = dev;
        String ui = dev.getUi();
        // Only "RN" UIs are handled, always with the mesh flag; any other UI type opens nothing.
        if (TextUtils.equals("RN", dev.getUiType())) {
            if (dev.getRnFind()) {
                TYRCTFileUtil.checkTheUi(ui, true);
                if (TYRCTFileUtil.isRNUIExists(ui)) {
                    openRnPanel(dev, groupId, true);
                } else {
                    downloadAndOpenPanel(dev, groupId, false, true);
                }
            } else {
                TYRCTUpdateUtil.getInstance(activity).check();
            }
        }
    }

    // converts via JSON; the schema map is detached during serialization and restored afterwards
    private DeviceBean toDeviceBean(BlueMeshSubDevBean subDevBean) {
        Map<String, SchemaBean> map = subDevBean.getSchemaMap();
        subDevBean.setSchemaMap(null);
        String temp = JSONObject.toJSONString(subDevBean);
        DeviceBean dev = JSONObject.parseObject(temp, DeviceBean.class);
        dev.setSchemaMap(map);
        // The source bean gets its schema map back, so the caller's sub-device bean keeps the map
        // it had.
        subDevBean.setSchemaMap(map);
        return dev;
    }


    @Override
    protected void publishDps(String gwId, String dp) {
        // A result of -2 shows env_wrong_tip; every other result is ignored here.
        int offline = dataManager.publishDeviceDps(gwId, dp);
        if (-2 == offline) {
            ToastHelper.showShort(activity, R.string.env_wrong_tip);
        }
    }


    @Override
    protected void publishGroupDps(long id, String dp) {
        int offline = dataManager.publishGroupDps(id, dp);
        // -3 and -2 both show the no-device dialog for the group, with the no-online-device or
        // no-device text; other results show nothing.
        switch (offline) {
            case -3:
                GroupBean desGroup = dataManager.getGroupBean2(id);
                String content = activity.getString(R.string.group_no_online_device);
                showNoDeviceDialog(desGroup, content);
                break;
            case -2:
                GroupBean desGroup1 = dataManager.getGroupBean2(id);
                content = activity.getString(R.string.group_no_device);
                showNoDeviceDialog(desGroup1, content);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Refreshes the network tip from current state, then asks for an MQTT reconnect.
        checkConnectivity(NetworkUtil.isNetworkAvailable(activity), TuyaSmartDevice.getInstance().isMqttConnect());

        MqttManager.reConnectMqtt();

        final Intent intent = activity.getIntent();
        // A launch intent naming a device or group reloads the list and opens that target.
        if (intent != null && (intent.hasExtra("devId") || intent.hasExtra("groupId"))) {
            refreshList();
            handleIntentExtras();
        }

        // Runs the guide-score check once after returning from a React Native panel.
        if (rnPendingResume) {
            new RouteBusiness().checkGuideScore((Context) activity);
            rnPendingResume = false;
        }
    }

    /**
     * devId wins when both extras exist. Each extra is removed after use, so a later resume does
     * not open it again. groupId arrives as a string and is parsed with Long.valueOf.
     */
    private void handleIntentExtras() {
        Intent result = activity.getIntent();
        if (null != result) {
            if (result.hasExtra("devId")) {
                DeviceBean device = TuyaUser.getDeviceInstance().getDev(result.getStringExtra("devId"));
                openTarget2(device);
                result.removeExtra("devId");
            } else if (result.hasExtra("groupId")) {
                GroupBean group = TuyaUser.getDeviceInstance().getGroupBean(Long.valueOf(result.getStringExtra("groupId")));
                openTarget2(group);
                result.removeExtra("groupId");
            }
        }
    }

}
