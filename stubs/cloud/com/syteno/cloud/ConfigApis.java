// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding devices: the catalogue of device types the app offers (as the app's DeviceTypeBean JSON:
 * name, iconUrl, scheme, pid, display).
 */
public class ConfigApis implements CloudApis {
    private final List<JSONObject> deviceTypes = new ArrayList<>();

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.device.type.list", request -> {
            request.uid();
            String productId = request.getString("productId");
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                for (JSONObject type : deviceTypes) {
                    if (productId == null || productId.equals(type.getString("pid"))) {
                        list.add(type);
                    }
                }
            }
            return list;
        });
    }

    /** Publishes a device type in the catalogue. */
    public synchronized void publishDeviceType(JSONObject type) {
        deviceTypes.add(type);
    }
}
