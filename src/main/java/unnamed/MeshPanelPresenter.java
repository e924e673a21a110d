/*
 * Builds the argument Bundle handed to a mesh device's panel. The constructor reads the
 * virtual-device flag, BLE address and group id from the host activity's intent and registers on
 * the SDK event bus. getArguments looks up the sub-device in the mesh and flattens its schema,
 * data points, UI config and panel config into nested Bundles, all wrapped under the key
 * "devInfo". A page-close event finishes the activity, and onDestroy unregisters from the bus. The
 * Context must be an Activity, because it is cast to one for the intent and for finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.bluemesh.mesh.cache.TuyaMeshGroupCache;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Map;
import java.util.Set;

public class MeshPanelPresenter extends PanelArgsPresenter implements PageCloseEvent {
    private final Context activity;
    private String deviceId;
    private String meshId;
    private long groupId;
    private String bleAddress;
    private boolean isVirtualDevice;

    public MeshPanelPresenter(Context activity, String meshId, String deviceId) {
        L.d("TYRCTMeshPanelPresenter huohuo", "TYRCTMeshPanelPresenter create");
        this.activity = activity;
        this.deviceId = deviceId;
        this.meshId = meshId;

        loadIntentExtras();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Missing extras default to false, null and -1; a group id of -1 means no group, so
     * getArguments skips the group-name override.
     */
    private void loadIntentExtras() {
        isVirtualDevice = ((Activity) activity).getIntent().getBooleanExtra("isVDevice", false);
        bleAddress = ((Activity) activity).getIntent().getStringExtra("ble_address");
        groupId = ((Activity) activity).getIntent().getLongExtra("extra_group_id", -1);

    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        ITuyaBlueMeshDevice mTuyaBlueMeshDevice = new BlueMeshDevice(meshId);

        BlueMeshSubDevBean mOtaDeviceBean = mTuyaBlueMeshDevice.getMeshSubDevBean(deviceId);

        if (mOtaDeviceBean != null) {

            bundle.putBundle("schema", toSchemaBundle(mOtaDeviceBean.getSchemaMap()));

            boolean isOnLine;

            // Without a Wi-Fi module the device is online when it is locally reachable, or when
            // the mesh is cloud-online and its Bluetooth module is online; for example, local
            // false, cloud true and Bluetooth false gives offline. With a Wi-Fi module, local
            // reachability or Wi-Fi online is enough.
            if (mOtaDeviceBean.getModuleMap().getWifi() == null) {
                if (mOtaDeviceBean.isLocalOnline() || (mTuyaBlueMeshDevice.isCloudOnline() && mOtaDeviceBean.getModuleMap().getBluetooth().getIsOnline())) {
                    isOnLine = true;
                } else {
                    isOnLine = false;
                }

            } else {
                boolean clondOnLine = mOtaDeviceBean.getModuleMap().getWifi().getIsOnline();
                if (mOtaDeviceBean.isLocalOnline() || clondOnLine) {
                    isOnLine = true;
                } else {
                    isOnLine = false;
                }
            }


            bundle.putBoolean("isOnline", isOnLine);
            bundle.putBundle("dps", toDpsBundle(mOtaDeviceBean.getDps()));

            bundle.putString("icon", mOtaDeviceBean.getIconUrl());
            bundle.putString("devId", mOtaDeviceBean.getDevId());
            // gwId carries the same device id as devId.
            bundle.putString("gwId", mOtaDeviceBean.getDevId());
            bundle.putString("ui", mOtaDeviceBean.getUi());
            bundle.putBoolean("isShare", false);
            // uiConfig goes through the data-point converter, so only String, numeric and Boolean
            // values survive.
            bundle.putBundle("uiConfig", toDpsBundle(mOtaDeviceBean.getUiConfig()));
            bundle.putBoolean("isVDevice", isVirtualDevice);
            // uiId is the text before the first underscore, so "abc_12" gives "abc", and a value
            // without an underscore is kept whole.
            bundle.putString("uiId", mOtaDeviceBean.getUi().split("_")[0]);
            bundle.putString("uiPhase", mOtaDeviceBean.getUiPhase());
            bundle.putString("productId", mOtaDeviceBean.getProductId());

            bundle.putBundle("panelConfig", toPanelConfigBundle(mOtaDeviceBean.getPanelConfig()));
            bundle.putString("pcc", mOtaDeviceBean.getCategory());
            bundle.putString("nodeId", mOtaDeviceBean.getNodeId());
            bundle.putString("name", mOtaDeviceBean.getName());

            if (groupId != -1) {
                // When the group is found in the cache, its name replaces the device name stored a
                // few lines above.
                BlueMeshGroupBean mMeshGroup = TuyaMeshGroupCache.getInstance().getTuyaMeshGroup(meshId, String.valueOf(groupId));
                if (mMeshGroup != null) {
                    bundle.putString("name", mMeshGroup.getName());
                }
            }
            bundle.putBoolean("isLocalOnline", mOtaDeviceBean.isLocalOnline());
        }

        // Set for every device, whether or not it was found.
        bundle.putString("networkType", "WIFI");

        // 通用面板参数
        bundle.putBoolean("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + deviceId, false));

        Bundle result = new Bundle();
        result.putBundle("devInfo", bundle);

        return result;
    }

    /**
     * Produces one nested Bundle per schema key. "passive" is written only when it is non-null, so
     * a panel sees the key as absent rather than false.
     */
    private Bundle toSchemaBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, SchemaBean>> set = schemaMap.entrySet();
        for (Map.Entry<String, SchemaBean> entry : set) {
            String key = entry.getKey();
            SchemaBean bean = entry.getValue();
            Bundle bean_bundle = new Bundle();
            bean_bundle.putString("id", bean.getId());
            bean_bundle.putString("code", bean.getCode());
            bean_bundle.putString("name", bean.getName());
            bean_bundle.putString("mode", bean.getMode());
            bean_bundle.putString("type", bean.getType());
            bean_bundle.putString("iconname", bean.getIconname());
            bean_bundle.putString("schemaType", bean.getSchemaType());
            if (bean.getPassive() != null) {
                bean_bundle.putBoolean("passive", bean.getPassive());
            }

            bean_bundle.putString("property", bean.getProperty());
            bundle.putBundle(key, bean_bundle);
        }
        return bundle;
    }

    /**
     * Integers stay int, while every other Number, such as a Long 5, becomes the double 5.0.
     * Strings and Booleans are copied as they are; null and other types are dropped.
     */
    private Bundle toDpsBundle(Map<String, Object> dpsList) {
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, Object>> set = dpsList.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            String key = entry.getKey();
            Object dpsValue = entry.getValue();
            if (dpsValue != null) {
                if (dpsValue instanceof String) {
                    bundle.putString(key, (String) dpsValue);
                } else if (dpsValue instanceof Number) {
                    if (dpsValue instanceof Integer) {
                        bundle.putInt(key, (Integer) dpsValue);
                    } else {
                        bundle.putDouble(key, ((Number) dpsValue).doubleValue());
                    }
                } else if (dpsValue instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) dpsValue);
                }
            }
        }

        return bundle;
    }

    /**
     * A null map yields an empty Bundle. Each value is stored as its fastjson text, so true
     * becomes "true", the string x becomes "\"x\"" with quotes, and null becomes "".
     */
    private Bundle toPanelConfigBundle(Map<String, Object> panelConfig) {
        Bundle bundle = new Bundle();

        if (panelConfig != null) {
            Set<Map.Entry<String, Object>> entrySet = panelConfig.entrySet();

            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object value = entry.getValue();
                bundle.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }

        return bundle;
    }

    /**
     * Any page-close event on the bus finishes the host activity.
     */
    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        ((Activity) activity).finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }
}
