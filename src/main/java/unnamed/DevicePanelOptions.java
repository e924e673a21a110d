/*
 * Builds the launch arguments for a device panel: it reads launch extras from the hosting
 * Activity, looks the device up in the virtual-device store or the SDK device cache, and flattens
 * its schema, data points, UI config and panel config into nested Bundles under "devInfo". The
 * constructor registers on the SDK event bus and onDestroy unregisters, so the two must be paired.
 * Any page-close event finishes the hosting Activity. The context is cast to Activity in several
 * places, so it must be one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Map;

/**
 * @describe 设备面板配置
 */
public class DevicePanelOptions extends PanelArgsPresenter implements PageCloseEvent {
    /**
     * Must be an Activity; the intent reads and the finish on page close cast it.
     */
    private final Context context;
    private String deviceId;
    private boolean isVDevice;
    private String bleAddress;
    private long groupId;

    /**
     * Extras are read before the event-bus registration, so the fields are set before any event
     * can arrive.
     */
    public DevicePanelOptions(Context context, String intentDeviceId) {
        this.context = context;
        this.deviceId = intentDeviceId;
        readActivityIntent();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Missing extras give isVDevice false, a null BLE address and a group id of -1, which means no
     * group.
     */
    private void readActivityIntent() {
        isVDevice = ((Activity)context).getIntent().getBooleanExtra("isVDevice", false);
        bleAddress = ((Activity)context).getIntent().getStringExtra("ble_address");
        groupId = ((Activity)context).getIntent().getLongExtra("extra_group_id", -1L);
    }

    @Override
    public Bundle getArguments() {
        Bundle devInfo = new Bundle();
        DeviceBean deviceBean = null;
        // Virtual devices come from the app's own device store rather than from the SDK cache.
        if (isVDevice) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(deviceId);
        } else {
            deviceBean = TuyaSmartDevice.getInstance().getDev(deviceId);
        }


        Log.e("panel", "getLaunchOptions:" + deviceBean);


        // With no device found, devInfo holds only networkType and isUniversalPanel.
        if (deviceBean != null) {
            devInfo.putBundle("schema", buildSchemaBundle(deviceBean.getSchemaMap()));

            // For ability 5 the online state comes from the app's device operator built with the
            // BLE address, and the initial data points come from the app's panel-init map, falling
            // back to the device's own dps when that map is null.
            if (deviceBean.getAbility() == 5) {
                devInfo.putBoolean("isOnline", StencilApp.context.getDeviceOperator(deviceBean.getDevId(), 5, bleAddress).isOnline());
                Map<String, Object> dpMap = StencilApp.context.getPanelInitDpsPanel(deviceId, deviceBean.getSchemaMap(), deviceBean.getDps());
                if (null == dpMap) {
                    devInfo.putBundle("dps", buildDpsBundle(deviceBean.getDps()));
                } else {
                    devInfo.putBundle("dps", buildDpsBundle(dpMap));
                }
            } else {
                devInfo.putBoolean("isOnline", deviceBean.getIsOnline());
                devInfo.putBundle("dps", buildDpsBundle(deviceBean.getDps()));
            }

            devInfo.putInt("ability", deviceBean.getAbility());
            devInfo.putString("icon", deviceBean.getIconUrl());
            devInfo.putString("devId", deviceBean.getDevId());
            // gwId is filled with the device id as well.
            devInfo.putString("gwId", deviceBean.getDevId());
            devInfo.putString("ui", deviceBean.getUi());
            devInfo.putString("verSw", deviceBean.getVerSw());
            devInfo.putBoolean("isShare", deviceBean.getIsShare());
            devInfo.putBundle("uiConfig", buildDpsBundle(deviceBean.getUiConfig()));
            devInfo.putBoolean("isVDevice", isVDevice);
            // uiId is the part of ui before the first underscore, for example "abc_1.0" gives
            // "abc".
            devInfo.putString("uiId", deviceBean.getUi().split("_")[0]);
            devInfo.putString("bv", deviceBean.getBv());

            devInfo.putString("uiPhase", deviceBean.getUiPhase());
            devInfo.putString("productId", deviceBean.getProductId());
            devInfo.putBundle("panelConfig", buildPanelConfigBundle(deviceBean.getPanelConfig()));
            devInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            devInfo.putString("pcc", "");
            devInfo.putString("nodeId", "");
            devInfo.putString("name", deviceBean.getName());
            // With a group id, name is replaced by the group's name when the group is found, and
            // groupId is added as a string.
            if (groupId != -1L) {
                GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
                if (groupBean != null) {
                    devInfo.putString("name", groupBean.getName());
                }
                devInfo.putString("groupId", String.valueOf(groupId));
            }
            devInfo.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        }
        // Added whether or not the device was found.
        devInfo.putString("networkType", DeviceNetworkUtil.getNetworkType(deviceId));
        // Per-device preference under the key "tyrct_universal_panel" plus the device id, false
        // when unset.
        boolean isUniversal = PreferencesUtil.getBoolean("tyrct_universal_panel" + deviceId, false);
        devInfo.putBoolean("isUniversalPanel", isUniversal);

        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", devInfo);
        return bundle;
    }


    /**
     * One sub-Bundle per schema entry, keyed by the map key; "passive" is written only when it is
     * non-null, so a missing key means the value was unknown.
     */
    private Bundle buildSchemaBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            String key = entry.getKey();
            SchemaBean bean = entry.getValue();
            Bundle schemaBundle = new Bundle();
            schemaBundle.putString("id", bean.getId());
            schemaBundle.putString("code", bean.getCode());
            schemaBundle.putString("name", bean.getName());
            schemaBundle.putString("mode", bean.getMode());
            schemaBundle.putString("type", bean.getType());
            schemaBundle.putString("iconname", bean.getIconname());
            schemaBundle.putString("schemaType", bean.getSchemaType());
            if (bean.getPassive() != null) {
                schemaBundle.putBoolean("passive", bean.getPassive());
            }
            schemaBundle.putString("property", bean.getProperty());
            bundle.putBundle(key, schemaBundle);
        }
        return bundle;
    }

    /**
     * Only String, Number and Boolean values are kept: an Integer stays an int, any other Number
     * becomes a double (a Long 5 becomes 5.0), and nulls and other types such as maps or lists are
     * dropped.
     */
    private Bundle buildDpsBundle(Map<String, Object> dpsList) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : dpsList.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof String) {
                    bundle.putString(key, String.valueOf(value));
                } else if (value instanceof Number) {
                    if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else {
                        bundle.putDouble(key, ((Number) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                }
            }
        }
        return bundle;
    }

    /**
     * Each value is stored as a fastjson JSON string, so a String "x" becomes "\"x\"" and a null
     * value becomes ""; a null map gives an empty Bundle.
     */
    private Bundle buildPanelConfigBundle(Map<String, Object> panelConfig) {
        Bundle bundle = new Bundle();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> entry : panelConfig.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                bundle.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }

        return bundle;
    }

    /**
     * Reacts to every page-close event without looking at its content.
     */
    @Override
    public void onEvent(PageCloseEventModel pageMsgEvent) {
        ((Activity)context).finish();
    }

    /**
     * Unregisters from the event bus that the constructor registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

}
