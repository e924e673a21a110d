// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The experience centre: the demo devices (as the app's DeviceBean JSON) published for every
 * account to try, answered as a device list {gateways}.
 */
public class TasteApis implements CloudApis {
    private final JSONArray demoDevices = new JSONArray();

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.device.virtual.list", request -> {
            request.uid();
            JSONObject list = new JSONObject();
            synchronized (this) {
                list.put("gateways", new JSONArray(demoDevices));
            }
            return list;
        });
    }

    /** Publishes a demo device. */
    public synchronized void publishDemoDevice(JSONObject device) {
        demoDevices.add(device);
    }
}
