/*
 * Static helpers for device screens: they map error codes to localized messages, decide whether a
 * device counts as reachable, report the phone's connection type for that device, and open the
 * feedback screen. getNetworkType builds on isDeviceOnline, so a device judged offline always
 * reports "NONE".
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.extra.AddFeedbackExtra;

public class DeviceNetworkUtil {
    /**
     * A null code or any code not listed falls through to the generic system error text;
     * "GW_OFFLINE" and "10201" share the device-offline text.
     */
    public static String getErrorMessage(String code) {
        String error;
        if (code != null && code.equals("HTTP_ERROR")) {
            error = StencilApp.context.getString(R.string.ty_network_error);
        } else if (code != null && code.equals("UPGRADEING")) {
            error = StencilApp.context.getString(R.string.firmware_upgrading);
        } else if (code != null && code.equals("GW_OFFLINE")) {
            error = StencilApp.context.getString(R.string.title_device_offline);
        } else if (code != null && code.equals("10201")) {
            error = StencilApp.context.getString(R.string.title_device_offline);
        } else {
            error = StencilApp.context.getString(R.string.system_error);
        }
        return error;
    }

    /**
     * True when the device is online on the local network, or whenever the MQTT connection is up,
     * whatever the state of this particular device.
     */
    public  static boolean isDeviceOnline(String devId) {
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        return (deviceBean != null && deviceBean.getIsLocalOnline()) ||
                (TuyaSmartDevice.getInstance().isMqttConnect());
    }

    /**
     * For example an online device on a "wifi" connection gives "WIFI", and "gprs" gives "GPRS";
     * any other connection type, or an offline device, gives "NONE".
     */
    public static String getNetworkType(String devId) {
        String type = NetworkUtil.getNetConnType(StencilApp.context);
        String networkType = "NONE";
        if (isDeviceOnline(devId)) {
            switch (type) {
                case "wifi":
                    networkType = "WIFI";
                    break;
                case "gprs":
                    networkType = "GPRS";
                    break;
                default:
                    break;
            }
        }
        return networkType;
    }

    public static void openFeedback(Context context, String panelId) {
        // Always passes the fixed source tag "choose_feedback" with the panel id.
        AddFeedbackExtra.gotFeedbackActivity(context, panelId, "choose_feedback");
    }
}
