/*
 * Connects one mesh sub-device to a React Native panel. The constructor loads the device's bean
 * from the mesh and registers a listener that forwards data-point and online-state changes through
 * the emitter. It then schedules a local status query on mHandler 1300 ms later. requestDps raises
 * pendingDpUpdate so the next matching onDpUpdate is forwarded even while the device is not marked
 * locally online. publishDps sends commands to the node and, on success, pushes the sent values to
 * the panel and merges them into the bean's dps map through updateDps. onDestroy unregisters the
 * listener before releasing the mesh device.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.syteno.stencil.event.type.MeshDeviceInfoModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙Mesh设备RN面板界面的管理类
 */
public class BlueMeshDevicePanelPresenter extends PanelPresenter implements TuyaProxy {

    private ITuyaBlueMeshDevice meshDevice;
    /**
     * Raised by requestDps and lowered by the first onDpUpdate for this node that passes the
     * check, so one reply to the status query reaches the panel even when the device is not
     * locally online.
     */
    boolean pendingDpUpdate;
    private final String devId;
    private BlueMeshSubDevBean subDevBean;
    public static String TAG = "BlueMeshRN kestrel";
    private final String meshId;
    private String category;

    public BlueMeshDevicePanelPresenter(Activity mActivity, String meshId, String devId) {
        super(mActivity);
        this.meshId = meshId;
        this.devId = devId;
        meshDevice = new BlueMeshDevice(this.meshId);
        // The next line dereferences the bean, so devId must name a sub-device of this mesh or
        // construction throws.
        subDevBean = meshDevice.getMeshSubDevBean(this.devId);
        category = subDevBean.getCategory();
        L.d(TAG, "devId:" + this.devId + "  mMeshId:"
                + this.meshId + " " + subDevBean.getDevId() + " mVendorId:" + category);
        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onRawDataUpdate(byte[] data) {
                L.d(TAG, "onRawDataUpdate:" + ByteFormatter.format(data, ":"));
            }

            @Override
            public void onDpUpdate(String nodeId, String dps) {
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:"
                        + subDevBean.getNodeId() + "  dps:" + dps);
                // Only updates for this node pass, and only while a query is pending or the device
                // is locally online. The whole cached dps map of the bean is sent, not the dps
                // argument, so the panel always receives the full current state.
                if (subDevBean.getNodeId().equals(nodeId) && (pendingDpUpdate || subDevBean.isLocalOnline())) {
                    pendingDpUpdate = false;
                    String updateDps = new JSONObject(subDevBean.getDps()).toJSONString();
                    emitter.sendDpUpdate(updateDps);
                }
            }

            @Override
            public void onStatusChanged(List<String> devId, List<String> offlineNodeId) {
                boolean isOnLine;
                // Online rule: without a wifi module the device counts as online when it is
                // locally online, or when the mesh is cloud-online and its bluetooth module
                // reports online. With a wifi module it counts as online when it is locally online
                // or the wifi module is online. getDeviceMap repeats this rule, so the two must
                // change together.
                if (null == subDevBean.getModuleMap().getWifi()) {
                    isOnLine = (subDevBean.isLocalOnline()
                            || (meshDevice.isCloudOnline() && subDevBean.getModuleMap().getBluetooth().getIsOnline()));
                } else {
                    boolean clondOnLine = subDevBean.getModuleMap().getWifi().getIsOnline();
                    isOnLine = (subDevBean.isLocalOnline() || clondOnLine);
                }
                emitter.sendDeviceState(isOnLine);
            }

            @Override
            public void onNetworkStatusChanged(String status, boolean online) {
            }
        });
        // The query runs on mHandler after the delay, so pendingDpUpdate is only raised then; dp
        // updates arriving earlier pass only if the device is locally online.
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


    @Override
    public void openMore() {
        Log.e(TAG, "rn gotoMoreActivity");
        // readShareFlag supplies the menu type, and -1L fills the group-id slot that the group
        // presenter fills with its real group id.
        PanelMoreActivity.gotMeshPanelMoreActivity(activity, readShareFlag(),
                devId, getDeviceName(), -1L, meshId);
    }

    @Override
    public void getDp(String s, IControlCallback ICallback) {
        Log.e(TAG, "rn getDp:" + s);
    }

    @Override
    public void publishDps(final String command, final IControlCallback callback) {
        L.d(TAG, "rn sendCommand:" + command + "  nodeId" + subDevBean.getNodeId());
        // Commands go to this device's node id with its category. The caller's callback is invoked
        // before updateDps, so the panel hears of success before the echoed values arrive.
        meshDevice.publishDps(subDevBean.getNodeId(), category, command, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                // Besides passing the error on, error code 13002 also marks the device offline on
                // the panel.
                if (code.equals("13002")) {
                    emitter.sendDeviceState(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "rn send onSuccess ");
                callback.onSuccess();
                updateDps(command);
            }
        });
    }

    @Override
    public void publishDpsLocal(String s, IControlCallback ICallback) {
        Log.e(TAG, "rn sendByIntranet:" + s);
    }

    @Override
    public void publishDpsInternet(String data, IControlCallback ICallback) {
    }

    /**
     * Parses the command JSON into an insertion-ordered map. If any key is "1" while the device is
     * locally online, it returns without emitting or merging. Example: {"1":true,"2":50} sent to a
     * locally online device changes nothing here; sent to a device that is not locally online,
     * both values are emitted and merged.
     */
    private void updateDps(String command) {
        LinkedHashMap<String, Object> dpMap =
                JSONObject.parseObject(command,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
        Map<String, Object> dps = subDevBean.getDps();
        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "1") && subDevBean.isLocalOnline()) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject(dpMap);
        emitter.sendDpUpdate(jsonObject.toJSONString());
        // With a null dps map the panel still receives the update, but the bean keeps no copy of
        // the values.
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
        // The listener is removed before the device is destroyed, so no callback can reach the
        // emitter during teardown.
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
    }

    public void onEvent(MeshDeviceInfoModel meshDeviceInfoModel) {
        L.d(TAG, "MeshDeviceInfoModel ");
        // Only the removal of this devId marks the panel offline. Every other event, including the
        // removal of a different device, is reported as a generic change.
        if (meshDeviceInfoModel.isRemove && devId.equals(meshDeviceInfoModel.getDeviceId())) {
            emitter.sendDeviceState(false);
        } else {
            emitter.sendDeviceChanged();
        }
    }

    public int readShareFlag() {
        L.d(TAG, "rn getMenuType");
        // Returns 6 when the bean supports groups and 8 otherwise. openMore passes this value as
        // the menu type.
        return subDevBean.isSupportGroup() ? 6 : 8;
    }

    @Override
    public String getDeviceName() {
        L.d(TAG, "getTitle:" + subDevBean.getName());
        // Returns an empty name when there is no bean.
        return subDevBean != null ? subDevBean.getName() : "";
    }

    @Override
    public Object getDeviceMap() {
        L.d(TAG, "rn getDevInfo");
        WritableMap devInfo = Arguments.createMap();
        // schema
        WritableArray schemaArray = ReactDataConverter.toWritableArray(subDevBean.getSchemaMap());
        devInfo.putArray("schema", schemaArray);
        // dps
        WritableMap dpsMap = ReactDataConverter.toWritableMap((Object) subDevBean.getDps());
        devInfo.putMap("dps", dpsMap);
        devInfo.putString("icon", subDevBean.getIconUrl());
        devInfo.putString("devId", subDevBean.getDevId());
        // gwId carries the device's own id, the same value as devId.
        devInfo.putString("gwId", subDevBean.getDevId());
        devInfo.putString("name", subDevBean.getName());
        devInfo.putString("ui", subDevBean.getUi());
        devInfo.putMap("uiConfig", ReactDataConverter.toWritableMap((Object) subDevBean.getUiConfig()));
        devInfo.putBoolean("isVDevice", false);
        // uiId is the part of ui before the first underscore, for example "abc_1.0" gives "abc".
        // The whole string is used when there is no underscore.
        devInfo.putString("uiId", subDevBean.getUi().split("_")[0]);
        devInfo.putString("uiPhase", subDevBean.getUiPhase());
        devInfo.putString("productId", subDevBean.getProductId());
        devInfo.putMap("panelConfig", ReactDataConverter.toPanelConfigMap(subDevBean.getPanelConfig()));
        // isLocalOnline is reported separately from isOnline, which also takes cloud and module
        // status into account.
        devInfo.putBoolean("isLocalOnline", subDevBean.isLocalOnline());

        devInfo.putString("pcc", subDevBean.getCategory());
        devInfo.putString("nodeId", subDevBean.getNodeId());

        boolean isOnLine;
        if (null == subDevBean.getModuleMap().getWifi()) {
            isOnLine = (subDevBean.isLocalOnline()
                    || (meshDevice.isCloudOnline() && subDevBean.getModuleMap().getBluetooth().getIsOnline()));
        } else {
            boolean clondOnLine = subDevBean.getModuleMap().getWifi().getIsOnline();
            isOnLine = (subDevBean.isLocalOnline() || clondOnLine);
        }
        // The same online rule as onStatusChanged, evaluated at the moment the panel asks.
        devInfo.putBoolean("isOnline", isOnLine);
        return devInfo;
    }

    @Override
    public void invoke(String s, Object... objects) {
    }

    @Override
    public Object invokeForResult(String s, Object... objects) {
        // No method name is handled, so every call yields null.
        return null;
    }
}
