/*
 * Connects a mesh group to a React Native panel. One member sub-device, devId, supplies the
 * schema, dps and status, while the group, groupId, supplies the name and the multicast target.
 * The constructor registers a listener that forwards only the reply to a pending status query,
 * then initGroup resolves the group from the mesh group cache and builds meshGroup. A local status
 * query is scheduled 1300 ms later. publishDps multicasts to the group's local id only when
 * meshGroup exists, and on success updateDps echoes the sent values to the panel and merges them
 * into the sub-device's dps.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.syteno.stencil.event.type.MeshDeviceInfoModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙Mesh群组RN面板界面的管理类
 */
public class BlueMeshGroupPanelPresenter extends PanelPresenter {

    private ITuyaBlueMeshDevice meshDevice;
    /**
     * Raised by requestDps and lowered by the first matching onDpUpdate. Unlike the single-device
     * presenter, local online state does not let other updates through.
     */
    boolean pendingDpUpdate;
    private final String devId;
    private BlueMeshSubDevBean subDevBean;
    public static String TAG = "BlueMeshRNGroup kestrel";
    /**
     * Used as a long for navigation and as a string key for the cache lookups and removal events.
     */
    private long groupId;
    private final String meshId;
    private String category;
    private BlueMeshGroupBean groupBean;
    private BlueMeshGroupDevice meshGroup;

    public BlueMeshGroupPanelPresenter(Activity mActivity, String meshId, String devId, long groupId) {
        super(mActivity);
        this.meshId = meshId;
        this.devId = devId;
        this.groupId = groupId;
        meshDevice = new BlueMeshDevice(this.meshId);
        subDevBean = meshDevice.getMeshSubDevBean(this.devId);
        category = subDevBean.getCategory();
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId
                + "  mVendorId:" + category);
        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onRawDataUpdate(byte[] data) {
            }

            @Override
            public void onDpUpdate(String nodeId, String dps) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Only the first update for the member node after each requestDps is forwarded, as
                // the full cached dps map of the sub-device. Later pushes are dropped until
                // another query is made.
                if (nodeId.equals(subDevBean.getNodeId()) && pendingDpUpdate) {
                    pendingDpUpdate = false;
                    String updateDps = new JSONObject(subDevBean.getDps()).toJSONString();
                    emitter.sendDpUpdate(updateDps);
                }
            }

            @Override
            public void onStatusChanged(List<String> devId, List<String> offlineNodeId) {
            }

            @Override
            public void onNetworkStatusChanged(String status, boolean online) {
            }
        });

        // Runs after listener registration and before the delayed query. publishDps and
        // getDeviceName depend on the groupBean and meshGroup it sets.
        initGroup();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDps();
            }
        }, 1300);

    }

    private void requestDps() {
        pendingDpUpdate = true;
        meshDevice.querySubDevStatusByLocal(category, subDevBean.getNodeId(), null);
    }

    private void initGroup() {
        groupBean = TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(meshId,
                String.valueOf(groupId));
        // When the group is missing from the cache, groupBean and meshGroup stay null.
        // getDeviceName then returns an empty string and readShareFlag reports the panel offline.
        if (groupBean != null) {
            meshGroup = new BlueMeshGroupDevice(meshId,
                    groupId, groupBean.getLocalId());
        }

    }

    @Override
    public void openMore() {
        Log.e(TAG, "rn gotoMoreActivity");
        PanelMoreActivity.gotMeshPanelMoreActivity(activity, getMenuType(),
                devId, getDeviceName(), groupId, meshId);
    }

    @Override
    public void getDp(String s, IControlCallback ICallback) {
        Log.e(TAG, "rn getDp:" + s);
    }

    @Override
    public void publishDps(final String command, final IControlCallback callback) {
        Log.e(TAG, "rn send:" + command);
        // When readShareFlag is false, nothing is sent and the caller's callback is never invoked.
        if (readShareFlag()) {
            // groupBean is non-null here because initGroup only creates meshGroup after finding
            // it.
            meshDevice.multicastDps(groupBean.getLocalId(), category, command,
                    new IControlCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.e(TAG, "rn send onError :" + code + "  " + error);
                            callback.onError(code, error);
                        }

                        @Override
                        public void onSuccess() {
                            L.d(TAG, "rn send onSuccess ");
                            callback.onSuccess();
                            updateDps(command);
                        }
                    });
        }
    }

    /**
     * Returns whether initGroup built meshGroup. Each false result also emits an offline state to
     * the panel, so calling it has a visible side effect.
     */
    public boolean readShareFlag(){
        boolean sharedType = false;
        if (meshGroup == null) {
            emitter.sendDeviceState(false);
        } else {
            sharedType = true;
        }
        return sharedType;
    }


    @Override
    public void publishDpsLocal(String s, IControlCallback ICallback) {
        Log.e(TAG, "rn sendByIntranet:" + s);
    }

    @Override
    public void publishDpsInternet(String data, IControlCallback ICallback) {
    }

    /**
     * Unlike the single-device version, there is no key "1" check: every successful multicast
     * command is emitted in full. Example: {"1":false} emits {"1":false} and, if a dps map exists,
     * stores it.
     */
    private void updateDps(String command) {
        LinkedHashMap<String, Object> dpMap =
                JSONObject.parseObject(command,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
        Map<String, Object> dps = subDevBean.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        emitter.sendDpUpdate(jsonObject.toJSONString());
        if (dps != null) {
            dps.putAll(dpMap);
        }
    }

    @Override
    public void startAlarmTask(String s, String s1, int i, int i1) {
    }

    @Override
    public void startAlarm(String s) {

    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
    }

    @Override
    public void saveDeviceProperty(String code, String value, IControlCallback callback) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
    }

    public void onEvent(MeshDeviceInfoModel meshDeviceInfoModel) {
        L.d(TAG, "MeshDeviceInfoModel ");
        // A removal event matches only when its device id equals groupId as a decimal string, for
        // example 8001 matches "8001". Every other event is reported as a generic change.
        if (meshDeviceInfoModel.isRemove &&
                String.valueOf(groupId).equals(meshDeviceInfoModel.getDeviceId())) {
            emitter.sendDeviceState(false);
        } else {
            emitter.sendDeviceChanged();
        }
    }

    public int getMenuType() {
        Log.e(TAG, "rn getMenuType");
        // Always 7 for groups, in contrast to the 6 or 8 used for single devices.
        return 7;
    }

    @Override
    public String getDeviceName() {
        // Uses the group's name, not the member device's name.
        return groupBean != null ? groupBean.getName() : "";
    }

    @Override
    public Object getDeviceMap() {
        L.d(TAG, "rn getDevInfo");
        WritableMap devInfo = null;
        // Returns null rather than an empty map when no sub-device bean was found.
        if (null == subDevBean) {
            return devInfo;
        }
        devInfo = Arguments.createMap();
        // schema
        WritableArray schemaArray = ReactDataConverter.toWritableArray(subDevBean.getSchemaMap());
        devInfo.putArray("schema", schemaArray);
        // dps
        WritableMap dpsMap = ReactDataConverter.toWritableMap((Object) subDevBean.getDps());
        devInfo.putMap("dps", dpsMap);
        devInfo.putString("icon", subDevBean.getIconUrl());
        devInfo.putString("devId", subDevBean.getDevId());
        devInfo.putString("gwId", subDevBean.getDevId());

        // The group is looked up again from the cache on each call, so a renamed group shows its
        // current name. This local variable shadows the groupBean field, and the name key is left
        // out when the group is gone.
        BlueMeshGroupBean groupBean = TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(meshId,
                String.valueOf(groupId));
        if (groupBean != null) {
            devInfo.putString("name", groupBean.getName());
        }
        devInfo.putString("ui", subDevBean.getUi());
        devInfo.putMap("uiConfig", ReactDataConverter.toWritableMap((Object) subDevBean.getUiConfig()));
        devInfo.putBoolean("isVDevice", false);
        // Takes the text before the first underscore of ui, or the whole string when there is
        // none.
        devInfo.putString("uiId", subDevBean.getUi().split("_")[0]);
        devInfo.putString("uiPhase", subDevBean.getUiPhase());
        devInfo.putString("productId", subDevBean.getProductId());
        devInfo.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(subDevBean.getPanelConfig()));
        devInfo.putBoolean("isLocalOnline", subDevBean.isLocalOnline());

        devInfo.putString("pcc", subDevBean.getCategory());
        devInfo.putString("nodeId", subDevBean.getNodeId());

        boolean isOnLine;
        // The same online rule as the single-device presenter, applied to the member sub-device,
        // not to the group.
        if (null == subDevBean.getModuleMap().getWifi()) {
            isOnLine = (subDevBean.isLocalOnline()
                    || (meshDevice.isCloudOnline() && subDevBean.getModuleMap().getBluetooth().getIsOnline()));
        } else {
            boolean clondOnLine = subDevBean.getModuleMap().getWifi().getIsOnline();
            isOnLine = (subDevBean.isLocalOnline() || clondOnLine);
        }
        devInfo.putBoolean("isOnline", isOnLine);
        return devInfo;
    }
}
