/*
 * Checks a data point command against the device's schema cached in TuyaSmartDevice before
 * sending.
 */
package com.tuya.smart.android.device.utils;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DevUtil {

    /** Whether the device is known and takes these data points: none of them is read-only in its schema. */
    public static boolean checkReceiveCommond(String devId, String gwId, Map<String, Object> dps) {
        DeviceBean device = TuyaSmartDevice.getInstance().getDev(devId);
        if (device == null || device.getSchemaMap() == null) {
            return false;
        }
        // Ids missing from the schema pass, and an empty map passes for any known device. For
        // example, {"1": true} fails only when dp 1 has mode "ro".
        for (String dpId : dps.keySet()) {
            SchemaBean schema = device.getSchemaMap().get(dpId);
            if (schema != null && "ro".equals(schema.getMode())) {
                return false;
            }
        }
        return true;
    }
}
