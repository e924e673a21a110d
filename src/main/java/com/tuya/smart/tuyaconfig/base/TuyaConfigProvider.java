/*
 * Routes device-adding actions to configuration screens. invokeAction first lets the base class
 * run, then switches on the action name: "addDevice" starts a type-list presenter load,
 * "afterToCategory" picks a config page for a chosen device type, and "afterAddDev" opens the
 * scan-bind page for a device id. The router table maps the four keys to their activity classes.
 */
package com.tuya.smart.tuyaconfig.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.MultiEZConifgActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanActivity;
import com.tuya.smart.tuyaconfig.base.activity.WifiConfigActivity;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import unnamed.ActionParams;
import unnamed.ActionProvider;
import unnamed.DeviceTypeListPresenter;

public class TuyaConfigProvider extends ActionProvider {
    @Override
    protected void loadActivityRouter() {
        addActivityRouter("gprs_tip", GPRSTipActivity.class);
        addActivityRouter("scan", ScanActivity.class);
        addActivityRouter("wifi_config", WifiConfigActivity.class);
        addActivityRouter("multi_ez_config", MultiEZConifgActivity.class);
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        super.invokeAction(actionParams);
        // Action names outside the three cases are left to the base class call above.
        switch(actionParams.getActionName()) {
            case "addDevice":
                Object param = actionParams.getParam("go_type");
                // A missing "go_type" parameter falls back to 0; a present one must be an Integer
                // or the cast throws.
                int gotoType = param != null ? (Integer) param : 0;
                DeviceTypeListPresenter dtgdp = new DeviceTypeListPresenter(actionParams.getContext(), gotoType);
                dtgdp.loadTypes();
                break;
            case "afterToCategory":
                routeToConfigPage((Context) actionParams.getContext(), (DeviceTypeBeanWrapper) actionParams.getParam("DeviceTypeBeanWrapper"));
                break;
            case "afterAddDev":
                startDeviceScanBind((Activity) actionParams.getContext(), (String) actionParams.getParam("devId"));
                break;

        }
    }

    @Override
    public String getKey() {
        return "TuyaConfigProvider";
    }

    /**
     * The gateway id goes into the "extra_device_scan_bind_gwid" extra; the activity argument is
     * also used to start the page.
     */
    public void startDeviceScanBind(Activity activity, String gwId) {
        Intent intent = new Intent(activity, DeviceScanBindActivity.class);
        intent.putExtra("extra_device_scan_bind_gwid", gwId);
        intent.putExtra("extra_is_entry", true);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * Scheme "gprs" opens the GPRS tip page, "ble" opens the EZ tip page with the scheme attached,
     * and any other scheme opens the EZ config page, with the product id added only when the
     * wrapper type is "oem". The context must be an Activity for the final cast.
     */
    public void routeToConfigPage(Context context, DeviceTypeBeanWrapper item) {
        Intent intent;

        if (TextUtils.equals(item.getTypeBean().getScheme(), "gprs")) {
            intent = new Intent(context, GPRSTipActivity.class);
        }else {
            intent = new Intent(context, EzTipActivity.class);
            if (TextUtils.equals(item.getTypeBean().getScheme(), "ble")) {
                intent.putExtra("extra_device_type_shceme",item.getTypeBean().getScheme());
            } else {
                // This replaces the EZ tip intent built above, so in this branch only the EZ
                // config page starts.
                intent = new Intent(context, DeviceEzConfigActivity.class);
                if (TextUtils.equals(item.getType(), "oem")) {
                    intent.putExtra("intent_data_pid", item.getTypeBean().getPid());
                }
            }
        }
        intent.putExtra("extra_is_entry", true);
        // The type's display data is stored as JSON before the page starts, so it is already saved
        // when the new page opens.
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(item.getTypeBean().getDisplay()));
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }
}
