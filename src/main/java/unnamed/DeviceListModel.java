/*
 * Keeps the home list's data for Tuya devices, groups and an optional Bluetooth mesh, and sends
 * dps to them. loadAllData destroys the cached device and group handles and opens a new handle for
 * each group and device in the user's lists. It then passes the raw beans to the DeviceListCache
 * that a subclass supplies, and adds mesh sub-devices and groups after them. The adapter holds the
 * UI beans that the getters return, and each change to it is followed by the refresh message to
 * the handler. Dp updates come back through the shared device listener into the adapter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.GroupCache;
import com.syteno.stencil.config.TuyaAppConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceListModel extends BaseModel {
    protected MeshDevice meshDevice;
    /**
     * Both results are ignored, so the publish methods return 0 once the dps are handed to the
     * SDK, not once the device confirms them.
     */
    private IControlCallback controlCallback = new IControlCallback() {
        @Override
        public void onError(String code, String error) {

        }

        @Override
        public void onSuccess() {

        }
    };
    /**
     * Every TuyaDevice that loadDeviceList creates shares this listener. Only dp updates act: they
     * push the device's new status into the adapter and ask for a redraw, while removal, online
     * and info events are dropped.
     */
    protected IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String s, String s1) {
            refreshDevice(s);
        }

        @Override
        public void onRemoved(String s) {

        }

        @Override
        public void onStatusChanged(String s, boolean b) {
        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {

        }

        @Override
        public void onDevInfoUpdate(String s) {

        }
    };

    /**
     * Set when mesh support is on but no mesh exists yet, so the next loadMeshData that finds a
     * mesh pulls its data from the cloud once.
     */
    private boolean needMeshRefresh = false;
    /**
     * This model owns these live handles, and destroyCaches must release them before the lists are
     * refilled or dropped.
     */
    protected List<TuyaDevice> deviceList = new ArrayList<>();
    protected List<GroupCache> groupList = new ArrayList<>();
    /**
     * This runs during field initialisation, before any subclass field is set, so an override of
     * createAdapter must not depend on the subclass's own fields.
     */
    protected DeviceListCache adapter = createAdapter();

    /**
     * Destroys each device handle and each group handle before clearing both lists, so a reload
     * leaves no old handles behind.
     */
    protected void destroyCaches() {
        for (TuyaDevice tuyaDevice : deviceList) {
            tuyaDevice.onDestroy();
        }
        deviceList.clear();
        for (GroupCache tuyaGroup : groupList) {
            tuyaGroup.getiTuyaGroup().onDestroy();
        }
        groupList.clear();
    }

    public DeviceListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    /**
     * Returns 0 when sent, -1 when the device is unknown or dps is empty,
     * -2 when a production device is used outside the online environment.
     */
    public int publishDeviceDps(String devId, String dps) {
        int errorCode = -1;
        if (!deviceList.isEmpty()) {
            TuyaDevice curDevDevice = null;
            for (TuyaDevice tuyaDevice : deviceList) {
                if (tuyaDevice.getDevId().equals(devId)) {
                    if (!TextUtils.isEmpty(dps)) {
                        curDevDevice = tuyaDevice;
                        break;
                    }
                }
            }
            // The loop only matches when dps is non-empty, so an empty dps returns -1 just like an
            // unknown id. A device with no DeviceBean in the SDK also gets -1.
            if (curDevDevice == null) {
                return errorCode;
            }
            DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
            if (deviceBean != null) {
                final StencilApp.EnvConfig env = Wgine.getEnv();
                // Sending goes ahead when any one of these holds: the gateway type is "v", the app
                // runs in ONLINE, or the device's runtime environment is not "prod". For example,
                // a "prod" device with another gateway type in a non-online build gets -2.
                if (TextUtils.equals("v", deviceBean.getGwType()) || StencilApp.EnvConfig.ONLINE.equals(env) ||
                        !"prod".equals(deviceBean.getRuntimeEnv())) {
                    curDevDevice.publishDps(dps, controlCallback);
                    return 0;
                } else {
                    return -2;
                }
            }
            return errorCode;
        }
        return errorCode;
    }

    /**
     * Returns -2 when the group has no devices and -3 when none of them is online.
     */
    public int publishGroupDps(long groupId, String dps) {
        int errorCode = -1;
        if (!groupList.isEmpty()) {
            GroupCache curDevDevice = null;
            for (GroupCache tuyaDevice : groupList) {
                if (tuyaDevice.getId() == groupId) {
                    if (!TextUtils.isEmpty(dps)) {
                        curDevDevice = tuyaDevice;
                        break;
                    }
                }
            }
            // An unknown group id, an empty dps, or a group with no GroupBean in the SDK each
            // return -1.
            if (curDevDevice == null) {
                return errorCode;
            }
            GroupBean desGroup = getGroupBean2(groupId);
            if (desGroup != null) {
                List<String> gwIds = desGroup.getDevIds();
                if (gwIds != null && gwIds.size() >= 1) {
                    // The presenter's check must find at least one member online, otherwise the
                    // result is -3. A null or empty member list gives -2 before that check runs.
                    boolean hasOnline = DeviceListPresenter2.hasOnlineDevice(gwIds);
                    if (!hasOnline) {
                        return -3;
                    }
                    curDevDevice.getiTuyaGroup().publishDps(dps, controlCallback);
                    return 0;
                } else {
                    return -2;
                }
            }
            return errorCode;
        }
        return errorCode;
    }


    /**
     * Reads the group straight from the SDK's device instance, and publishGroupDps treats a null
     * result as -1.
     */
    public GroupBean getGroupBean2(long groupId) {
        return TuyaUser.getDeviceInstance().getGroupBean(groupId);
    }

    public List<HomeItemUiBean> loadAllData() {
        List<Object> data = new ArrayList<>();
        // Old handles are destroyed first, so each load ends with one handle per group and per
        // device.
        destroyCaches();
        // This local list shadows the groupList field. The field gets GroupCache wrappers, while
        // data gets the raw GroupBeans, placed ahead of the devices.
        List<GroupBean> groupList = TuyaUser.getDeviceInstance().getGroupList();
        if (groupList != null) {
            for (GroupBean groupBean : groupList) {
                GroupCache groupCache = new GroupCache(TuyaGroup.newGroupInstance(groupBean.getId()), groupBean.getId());
                this.groupList.add(groupCache);
            }
            data.addAll(groupList);
        }
        loadDeviceList(data);

        // The adapter gets groups and devices first. loadMeshData then adds mesh entries and posts
        // its own refresh, so the returned list covers all three.
        adapter.updateMyDevices(data);
        loadMeshData();
        return adapter.getUiBeanList();
    }

    /**
     * devListener calls this for every dp update, and the adapter looks the device up again by id.
     */
    private void refreshDevice(final String devId) {
        adapter.updateDpStatus(devId);
        // 9120: refresh message for the list view
        mHandler.sendEmptyMessage(9120);
    }

    public List<HomeItemUiBean> getDataList() {
        return adapter.getUiBeanList();
    }

    @Override
    public void onDestroy() {
        adapter.onRefresh();
        destroyCaches();
    }

    protected void loadDeviceList(List<Object> data) {
        L.d("huohuo", "analysisDeviceData ");
        List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().getDevList();
        if (deviceBeanList != null) {
            for (DeviceBean device : deviceBeanList) {
                // Each device gets its own handle carrying the shared devListener, and the handle
                // is kept so destroyCaches can release it.
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDevId());
                tuyaDevice.registerDevListener(devListener);
                deviceList.add(tuyaDevice);
            }
            L.d("huohuo", "deviceBeanList size:" + deviceBeanList.size());
            data.addAll(new ArrayList<>(deviceBeanList));
        }
    }

    public DeviceOperateBean getDeviceOperate(String id) {
        return adapter.getOperateBean(id);
    }

    public DpOperateBean getDpOperate(DeviceOperateBean deviceOperateBean, String id) {
        return adapter.findDpOperateBean(deviceOperateBean, id);
    }

    public Object getBean(HomeItemUiBean bean) {
        return adapter.getDataByUiBean(bean);
    }

    /**
     * The adapter changes first and the refresh message follows; updateOnlineStatus keeps the same
     * order.
     */
    public void removeItem(HomeItemUiBean bean) {
        adapter.onUiBeanUpdated(bean);
        mHandler.sendEmptyMessage(9120);
    }

    public void updateOnlineStatus(String devId, boolean isOnline) {
        adapter.updateOnlineStatus(devId, isOnline);
        mHandler.sendEmptyMessage(9120);
    }

    protected abstract DeviceListCache createAdapter();

    public void loadMeshData() {
        // Without mesh support the mesh part is skipped and no refresh is posted.
        if (!TuyaAppConfig.getAppConfigBean(mContext).isSupportMesh()) {
            return;
        }
        List<BlueMeshBean> meshList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        // With no mesh yet, this sets the flag so the first mesh that appears is synced from the
        // cloud, and the adapter's mesh entries are left alone.
        if (meshList.isEmpty()) {
            needMeshRefresh = true;
            return;
        }
        if (needMeshRefresh) {
            // The flag is cleared before the sync starts, so one empty-to-present change starts
            // one sync. Its success posts another refresh.
            needMeshRefresh = false;
            syncMeshFromCloud(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {

                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(9120);
                }
            });
        }
        // Only the first mesh is used. Sub-devices and groups come from local caches here, so the
        // list draws at once and a running cloud sync updates it later.
        final ITuyaBlueMesh iTuyaBlueMesh = new MeshDevice(meshList.get(0).getMeshId());
        List<BlueMeshSubDevBean> meshSubDevList = iTuyaBlueMesh.getMeshSubDevList();
        if (meshSubDevList != null) {
            adapter.updateMeshSubDevs(meshSubDevList, getCurrentMesh());
        }
        adapter.updateMeshGroups(TuyaMeshGroupCache.getInstance().getTuyaMeshGroupList(meshList.get(0).getMeshId()));
        mHandler.sendEmptyMessage(9120);
    }

    public void syncMeshFromCloud(final IResultCallback callback) {
        // With mesh support off there is nothing to sync, so the callback hears success; a missing
        // mesh is reported as an error with an empty code.
        if (!TuyaAppConfig.getAppConfigBean(mContext).isSupportMesh()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        List<BlueMeshBean> meshList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        if (meshList.isEmpty()) {
            if (callback != null) {
                callback.onError("", "mesh is empty");
            }

            return;
        }
        final ITuyaBlueMesh iTuyaBlueMesh = new MeshDevice(meshList.get(0).getMeshId());
        // The two cloud calls run in order, sub-devices first and then rooms and groups, and the
        // callback fires only after the second call or on either error.
        iTuyaBlueMesh.getSubDevList(new IBlueMeshGetSubDevListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshSubDevBean> devList) {
                // The adapter is fed from the mesh's own sub-device list, not from the devList
                // argument.
                List<BlueMeshSubDevBean> meshSubDevList = iTuyaBlueMesh.getMeshSubDevList();

                if (meshSubDevList != null) {
                    L.d("huohuo", "getMeshSubDeviceFromCloud success \n" + JSONObject.toJSONString(meshSubDevList));
                }

                adapter.updateMeshSubDevs(meshSubDevList, getCurrentMesh());
                // This makes the cached meshDevice if needed and tells it the sub-device list
                // changed.
                if (getCurrentMesh() != null) {
                    meshDevice.onSubDevListUpdated(null);
                }
                iTuyaBlueMesh.getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e("BaseDeviceListFragmentModel huohuo", "getRoomAndGroupList error " + errorCode + "  " + errorMessage);
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(List<BlueMeshRoomBean> list, List<BlueMeshGroupBean> list1) {
                        L.d("BaseDeviceListFragmentModel huohuo", "getMeshGroupFromCloud " + list1);
                        // Rooms are unused; the adapter's groups change only when the cloud
                        // returns a list.
                        if (list1 != null) {
                            adapter.updateMeshGroups(list1);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Returns null when no mesh exists. Otherwise the first call creates a MeshDevice for the
     * first mesh and later calls reuse that instance, which is the one syncMeshFromCloud notifies.
     */
    public MeshDevice getCurrentMesh() {
        List<BlueMeshBean> meshList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        if (meshList.isEmpty()) {
            return null;
        } else {
            if (meshDevice == null) {
                meshDevice = new MeshDevice(meshList.get(0).getMeshId());
            }
            return meshDevice;
        }
    }
}
